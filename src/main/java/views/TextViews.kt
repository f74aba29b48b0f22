/*
 * Adds applyTextColor to TextView, which hands the color int to setTextColor.
 */
package views

import android.widget.TextView

fun TextView.applyTextColor(color: Int) = setTextColor(color)
