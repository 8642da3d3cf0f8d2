/*
 * Scales a byte count down by 1024 per unit and keeps one decimal under 10.
 */
package format

import java.util.Locale

/**
 * Formats byte counts for people: "512 B", "3.4 MB", "12 GB" (units of 1024).
 */
object SizeFormatter {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun format(bytes: Long): String {
        // Negative counts also land here, unscaled.
        if (bytes < 1024) return "$bytes B"
        var value = bytes.toDouble()
        var unit = 0
        // E.g. 3565158 bytes gives 3481.6 and then 3.4 MB; TB is the last unit.
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        val pattern = if (value < 10) "%.1f %s" else "%.0f %s"
        return String.format(Locale.getDefault(), pattern, value, UNITS[unit])
    }
}
