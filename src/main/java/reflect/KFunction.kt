/*
 * Declares a callable function with flags for the external, infix, inline, operator and suspend
 * modifiers.
 */
package reflect

public interface KFunction<out R> : KCallable<R>, Function<R> {
    public val isExternal: Boolean
    public val isInfix: Boolean
    public val isInline: Boolean
    public val isOperator: Boolean
    override fun isSuspend(): Boolean

}
