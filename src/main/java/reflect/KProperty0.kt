package reflect

import kotlin.jvm.functions.Function0 as a_2

public interface KProperty0<out V> : KProperty<V>, a_2<V> {
    /**
     * Reads the value without a receiver, unlike KProperty1.get.
     */
    public fun get(): V

}
