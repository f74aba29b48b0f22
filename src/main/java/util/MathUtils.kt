package util

object MathUtils {

    /**
     * Percent from 0 to 100; 0 when the total is unknown.
     */
    fun getPercent(current: Long, total: Long): Double =
        if (total <= 0L) 0.0 else current * 100.0 / total
}
