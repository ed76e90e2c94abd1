/*
 * Exercises ReflectionHelper on a small hierarchy in which Base hides a field and a no-argument
 * method under one name. Sub adds private overloads, a non-final property and a final property,
 * and plain JUnit suffices because nothing here touches Android.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ReflectionHelperTest {

    open class Base {
        private val secret = "base"
        private fun secret() = "method"
    }

    class Sub : Base() {
        var count = 1
        val fixed = "final"
        private fun pick(i: Int) = "int $i"
        private fun pick(s: String) = "string $s"
    }

    @Test
    fun findFieldClimbsToTheSuperclass() {
        val sub = Sub()
        val field = ReflectionHelper.findField(sub, "secret")!!
        assertEquals(Base::class.java, field.declaringClass)
        // The class-based lookup must return the very same Field object as the instance-based one,
        // not merely an equal one.
        assertSame(field, ReflectionHelper.findField(Sub::class.java, "secret"))
        assertEquals("base", ReflectionHelper.getFieldValue<String>(sub, "secret"))
        assertNull(ReflectionHelper.findField(sub, "missing"))
        // A missing name and a null target both yield null rather than an exception.
        assertNull(ReflectionHelper.findField(null, "secret"))
    }

    @Test
    fun fieldAndNoArgumentMethodOfOneNameAreBothFound() {
        val sub = Sub()
        assertEquals("method", ReflectionHelper.invokeMethod<String>(sub, "secret"))
        assertEquals("base", ReflectionHelper.getFieldValue<String>(sub, "secret"))
        // Repeating the method call after the field read checks that looking up the field under
        // the same name leaves the method lookup intact.
        assertEquals("method", ReflectionHelper.invokeMethod<String>(sub, "secret"))
    }

    @Test
    fun findMethodTellsOverloadsApartByParameterTypes() {
        val sub = Sub()
        // A Kotlin Int parameter compiles to primitive int, so the primitive class is needed to
        // select pick(Int).
        val intType = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
        assertEquals("int 3", ReflectionHelper.invokeMethod<String>(sub, "pick", intType, 3))
        assertEquals("string x", ReflectionHelper.invokeMethod<String>(sub, "pick", arrayOf(String::class.java), "x"))
        // No pick takes a long, so invokeMethod returns null instead of throwing.
        assertNull(ReflectionHelper.invokeMethod<String>(sub, "pick", arrayOf(Long::class.javaPrimitiveType!!), 3L))
        assertNull(ReflectionHelper.findMethod(null, "pick", *intType))
    }

    @Test
    fun setFieldSetsANonFinalField() {
        val sub = Sub()
        assertTrue(ReflectionHelper.setField(ReflectionHelper.findField(sub, "count")!!, sub, 5))
        assertEquals(5, sub.count)
    }

    @Test
    fun setFieldOnAFinalFieldThrowsOnThisJdk() {
        val sub = Sub()
        val field = ReflectionHelper.findField(sub, "fixed")!!
        assertThrows(NoSuchFieldException::class.java) { ReflectionHelper.setField(field, sub, "changed") }
    }
}
