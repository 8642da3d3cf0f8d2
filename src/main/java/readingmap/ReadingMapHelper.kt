package readingmap

import app.DraviNoApp
import app.articles.ViewSessionTracker
import app.stats.ReadingStat
import app.stats.ReadingStatistics

/**
 * Times the reading of a flow of article cards: each snapshot of visible cards is one reading
 * event of [statistics]; time spent paused is left out, and the events go to the event uploader
 * in batches.
 */
class ReadingMapHelper(val analytics: Any?, val statistics: ReadingStatistics) {
    private val tracker = ViewSessionTracker(DraviNoApp.getExistingInstance().articleEventUploader, statistics)

    /** When the current event started, in milliseconds. */
    var startTime: Long
        get() = tracker.startMillis
        set(value) {
            tracker.startMillis = value
        }

    /** When the screen was left, in milliseconds; 0 while it is shown. */
    var pauseTime: Long = 0

    /** The event being timed. */
    var readingStat: ReadingStat?
        get() = tracker.currentEvent
        set(value) {
            tracker.currentEvent = value
        }

    /** Closes the current event, so a new one can begin. */
    fun begin() {
        tracker.closeEvent()
    }

    /** Back on screen: the time away is not counted as reading. */
    fun resume() {
        if (pauseTime > 0) {
            tracker.accumulatedMillis += (System.currentTimeMillis() - pauseTime).coerceAtLeast(0)
            pauseTime = 0
        }
    }

    /** Closes the current event and sends what was collected. */
    fun release() {
        tracker.flush()
    }
}
