/*
 * Exposes a manager's current float view, or null when none exists.
 */
package app.norlalio

interface FloatViewProvider<out T : FloatView> {

    fun getFloatView(): T?

}
