/*
 * Declares a callable with a covariant result type R that reports whether it is a suspend
 * function.
 */
package reflect

public interface KCallable<out R> {
    public fun isSuspend(): Boolean
}
