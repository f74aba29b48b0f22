package reflect

import kotlin.jvm.functions.Function1

/**
 * UnsafeVariance lets the out-projected T pass into Function1 without variance errors.
 */
public interface KProperty1<T, out V> : KProperty<V>, Function1<@kotlin.UnsafeVariance T, V> {
    public fun get(receiver: T): V
    public fun getDelegate(receiver: T): Any?
    public val getter: Getter<T, V>

    public interface Getter<T, out V> : KProperty.PropertyAccessor<V>, Function1<T, V>
}
