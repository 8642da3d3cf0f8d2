package app.util

import java.util.Calendar

/** Time points the banner rotation of the onboarding experiment is counted in. */
object TimeUtils {
    /**
     * When the rotating banners switch next: the start of the next day (local time), so a banner
     * keeps its turn until the day is over.
     */
    @JvmStatic
    fun nextRotationTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
