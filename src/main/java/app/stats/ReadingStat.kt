package app.stats

import com.google.gson.JsonObject

/**
 * One reading event of a statistics session: when it started (ISO time, set when it closes), how
 * long it lasted and how much of that was spent reading (pauses taken out), in milliseconds.
 */
abstract class ReadingStat {
    @JvmField
    var startTime: String? = null

    @JvmField
    var duration: Long = 0

    @JvmField
    var readingDuration: Long = 0

    /** The event as it is sent in a batch's "frames" (or "events"). */
    abstract fun toJson(): JsonObject
}
