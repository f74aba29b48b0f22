/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package callback

interface OutputCallback<T> {

    fun invoke(pay: T)
}
