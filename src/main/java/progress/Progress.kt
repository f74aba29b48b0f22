/*
 * Holds current and total counts; percent passes them to MathUtils.getPercent, but throws
 * IllegalStateException when chunked is true.
 */
package progress

import util.MathUtils

class Progress(
        var current: Long = 0L,
        val total: Long = 0L,
        private val chunked: Boolean = false
) {

    val percent: Double
        get() {
            if (chunked) {
                throw IllegalStateException("Chunked can not get percent!")
            }
            return MathUtils.getPercent(current, total)
        }
}
