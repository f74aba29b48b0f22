/*
 * Adds to KProperty1 a setter, which is a Unit function taking a receiver and a value.
 */
package reflect

import kotlin.jvm.functions.Function2

public interface KMutableProperty<T, V> : KProperty1<T, V>, KProperty<V> {
    public val setter: Setter<T, V>

    public interface Setter<T, in V> : KFunctionTyped<V>, Function2<T, V, Unit>
}
