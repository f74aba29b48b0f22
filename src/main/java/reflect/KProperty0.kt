/*
 * Declares a receiver-less property whose get returns its value.
 */
package reflect

import kotlin.jvm.functions.Function0

public interface KProperty0<out V> : KProperty<V>, Function0<V> {
    public fun get(): V

}
