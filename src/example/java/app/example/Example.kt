/*
 * Runs as a command-line demo: each argument is reported on one line, and an argument that fails
 * to parse is reported and skipped rather than ending the run. The reflection part always runs
 * afterwards, even with no arguments, and each reflective result is printed where it can be
 * checked against the property itself.
 */
package app.example

import app.util.ColorHelper
import app.util.ReflectionHelper

/**
 * A short example of the library: each argument is parsed as a color and printed in its
 * modified forms, then [ReflectionHelper] reads, invokes and sets members of a [Child].
 */
fun main(args: Array<String>) {
    for (arg in args) {
        val color = try {
            ColorHelper.parseColor(arg)
        } catch (e: IllegalArgumentException) {
            println("$arg: not a color (${e.message})")
            // The continue drops only this argument, and the loop still tries the next one.
            continue
        }
        println(
            "$arg: ${ColorHelper.formatHex(color)} ${ColorHelper.formatHex(color, false)}" +
                " withAlpha(0.5)=${ColorHelper.formatHex(ColorHelper.withAlpha(color, 0.5f))}" +
                " darker=${ColorHelper.formatHex(ColorHelper.darker(color))}" +
                " lighter=${ColorHelper.formatHex(ColorHelper.lighter(color))}" +
                " stripAlpha=${ColorHelper.formatHex(ColorHelper.stripAlpha(color))}" +
                " isDark=${ColorHelper.isDark(color)} isLight=${ColorHelper.isLight(color)}"
        )
    }

    val child = Child()
    // Child declares no name field, so this read only works because the lookup searches up the
    // superclass chain to Parent.
    println("getFieldValue(child, \"name\") = ${ReflectionHelper.getFieldValue<String>(child, "name")}")
    val greeting = ReflectionHelper.invokeMethod<String>(child, "greet", arrayOf(String::class.java), "world")
    println("invokeMethod(child, \"greet\", \"world\") = $greeting")
    val counter = ReflectionHelper.findField(child, "counter")!!
    // Printing child.counter after the call shows whether the reflective write actually reached
    // the object.
    println("setField(counter, child, 42) = ${ReflectionHelper.setField(counter, child, 42)}, counter is ${child.counter}")
}

/** A superclass whose private field the example reads. */
open class Parent {
    private val name = "parent"
}

/** The class the example works on, with a private method and a non-final field of its own. */
class Child : Parent() {
    var counter = 0
    private fun greet(who: String) = "hello, $who"
}
