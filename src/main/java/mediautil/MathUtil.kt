package mediautil

object MathUtil {
    /** The value limited to the range from min to max, both included. */
    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.coerceAtMost(max).coerceAtLeast(min)
}
