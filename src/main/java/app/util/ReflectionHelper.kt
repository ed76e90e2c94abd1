package app.util

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Utility class that provides simple wrapper functions
 * to interact with reflective methods for the given
 * type receiver.
 */
class ReflectionHelper private constructor() {

    init {
        throw AssertionError("no instances")
    }

    /**
     * Companion defining the functions of the utility, [ReflectionHelper].
     *
     * @see ReflectionHelper
     */
    companion object FieldMethodLookup {

        /**
         * Cache of found fields and methods, keyed by class name, member name and parameter types.
         */
        private val cache: MutableMap<String, AccessibleObject> = LinkedHashMap()

        /**
         * Builds the key for the cache based on the class name, target name, and parameter types.
         */
        private fun buildKey(o: Any, name: String, vararg types: Class<*>): String {
            // A Class argument is the search target itself, so passing Foo::class.java looks up
            // Foo's members rather than those of java.lang.Class.
            val targetClazz = if (o is Class<*>) o else o.javaClass // determine target Class
            val sb = StringBuilder()

            sb.append(targetClazz.name)
            sb.append('#')
            sb.append(name)

            // Parameter types are appended only when present, e.g. "com.a.Foo#bar(int,
            // java.lang.String)"; a field and a no-argument method of the same name both map to
            // "com.a.Foo#bar".
            if (types.isNotEmpty()) {
                sb.append('(')
                var separator = ""
                for (type in types) {
                    sb.append(separator)
                    sb.append(type.name)
                    separator = ", "
                }
                sb.append(')')
            }

            return sb.toString()
        }

        /**
         * Reflectively retrieves the field with the given [name] declared on the class
         * of [o] (or on [o] itself if it is a class), or on one of its superclasses.
         *
         * Found fields are stored in the [cache] under a key built from the class and [name].
         *
         * Null is returned when nothing is found, reflectively.
         *
         * @param o the object or class to search.
         * @param name the name of the field to find.
         *
         * @return the retrieved reflective field
         */
        @JvmStatic
        fun findField(o: Any?, name: String) : Field? {
            if (o == null) return null

            val key = buildKey(o, name)
            // When that shared key holds a Method, the cast yields null and the search runs again,
            // replacing the entry.
            var field = cache[key] as? Field

            if (field != null) return field

            var clazz: Class<*>? = if (o is Class<*>) o else o.javaClass

            // Loop until found OR no superclass remains
            do {
                // getDeclaredField sees only the class's own fields, private ones included, so the
                // loop climbs the superclass chain; fields of interfaces are not searched.
                try {
                    field = clazz?.getDeclaredField(name)
                    // Access is enabled before caching, so a cache hit returns a field that is
                    // ready to read.
                    field?.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    // ignore
                }
                if (field == null) {
                    clazz = clazz?.superclass
                }
            } while (field == null && clazz != null)

            // Misses are not cached, so an absent name walks the whole hierarchy on every call.
            if (field != null) {
                cache[key] = field
            }

            return field

        }

        /**
         * Finds the field and retrieves its value from the given object.
         *
         * @param o The object from which to retrieve the field value.
         * @param name The name of the field to retrieve.
         * @return The value of the field, or null if the field does not exist or the value cannot be retrieved.
         */
        @JvmStatic
        fun <T> getFieldValue(o: Any?, name: String): T? {
            return findField(o, name)?.let { field ->
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                try {
                    // T is erased, so this cast does not check the value's type; a mismatch
                    // surfaces as ClassCastException where the caller uses the result.
                    field.get(o) as? T
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    null
                }
            }
        }

        /**
         * Finds the method with the given [name] and parameter [types] declared on the class
         * of [o] (or on [o] itself if it is a class), or on one of its superclasses.
         *
         * Found methods are stored in the [cache] under a key built from the class, [name] and [types].
         * If no entry is found in [cache], it will attempt to reflectively search the given method.
         *
         * @See [findField]
         */
        @JvmStatic
        fun findMethod(o: Any?, name: String, vararg types: Class<*>): Method? {
            if (o == null) return null

            // Parameter types must match the declaration exactly, e.g.
            // Int::class.javaPrimitiveType for an int parameter rather than Int::class.java;
            // overloads get separate keys.
            val key = buildKey(o, name, *types)
            var method = cache[key] as? Method

            if (method != null) return method

            var clazz: Class<*>? = if (o is Class<*>) o else o.javaClass

            // The first class declaring a match wins, so a subclass override is found before the
            // superclass method.
            while (clazz != null) {
                try {
                    method = clazz.getDeclaredMethod(name, *types)
                    method?.isAccessible = true
                    break
                } catch (e: NoSuchMethodException) {
                    // Keep searching up
                    clazz = clazz.superclass
                }
            }

            if (method != null) {
                cache[key] = method
            }

            return method

        }

        /**
         * Invokes the specified method on the given receiver object with the provided arguments.
         *
         * @param o The object on which to invoke the method.
         * @param name The name of the method to invoke.
         * @param types Classes representing the types of the method's parameters.
         * @param args Variable number of arguments to pass to the method.
         * @return The result of the method invocation cast to the type [T], or null if an exception occurs.
         */
        @JvmStatic
        fun <T> invokeMethod(o: Any?, name: String, types: Array<Class<*>> = arrayOf(), vararg args: Any): T? {
            return try {
                // A missing method and any exception from the lookup or the method itself all
                // yield null. For a static method invoke ignores the receiver, so a Class can be
                // passed as o.
                findMethod(o, name, *types)?.invoke(o, *args) as? T
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Sets the value of a field for a given object, stripping away any final modifiers if necessary.
         *
         * @param field The field whose value is to be set.
         * @param o The object whose field value will be set.
         * @param value The value to set the field to.
         * @return True if the field value was set successfully, false otherwise.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun setField(field: Field, o: Any?, value: Any?): Boolean {
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            return try {
                // If the field is final, we should attempt to "strip" the attribute
                if ((field.modifiers and Modifier.FINAL) != 0) {
                    // Modifier.FINAL is 0x10; clearing only that bit turns private static final
                    // (0x1A) into 0x0A. A runtime whose Field class has no "modifiers" member
                    // throws NoSuchFieldException here, which reaches the caller as the @Throws
                    // declares.
                    val modifiersField = Field::class.java.getDeclaredField("modifiers")

                    modifiersField.isAccessible = true
                    modifiersField.setInt(
                        field,
                        field.modifiers and Modifier.FINAL.inv()
                    )
                }

                field.set(o, value)
                true
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                false
            }
        }
    }
}
