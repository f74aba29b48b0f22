/*
 * Casts a value to the receiver class's type, throwing ClassCastException when isInstance rejects
 * it.
 */
package reflect

public fun <T : Any> KClass<T>.cast(value: Any?): T {
    if (isInstance(value)) {
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    throw ClassCastException("Value cannot be cast to ${qualifiedName}")
}
