/*
 * Declares const and lateinit flags and a nested accessor function type.
 */
package reflect

public interface KProperty<out V> : KCallable<V> {
    public val isConst: Boolean
    public val isLateinit: Boolean

    public interface PropertyAccessor<out V> : KFunction<V>
}
