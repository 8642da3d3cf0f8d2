package app.math

/**
 * Small numeric helpers.
 */
object MathUtil {

    /** Rounds a view coordinate to the nearest whole pixel. */
    @JvmStatic
    fun toInt(value: Float): Int = Math.round(value)
}
