package reflect

import kotlin.jvm.functions.Function1 as l_2

/**
 * UnsafeVariance lets the out-projected T pass into l_2 without variance errors.
 */
public interface KProperty1<T, out V> : KProperty<V>, l_2<@kotlin.UnsafeVariance T, V> {
    public fun get(receiver: T): V
    public fun getDelegate(receiver: T): Any?
    public val getter: Getter<T, V>

    public interface Getter<T, out V> : KProperty.PropertyAccessor<V>, l_2<T, V>
}
