/*
 * Times one ReadingStat at a time and queues finished events in a ReadingStatistics, handing
 * batches to ArticleEventUploader. closeEvent measures from startMillis and subtracts the
 * intervals that pauseTimer folded into accumulatedMillis. It queues events of at least one second
 * and uploads a clone once 30 are pending. flush closes the current event and sends any remainder.
 */
package app.articles

import app.stats.ReadingStat
import app.stats.ReadingStatistics
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ViewSessionTracker(val sender: ArticleEventUploader?, val session: ReadingStatistics?) {


    /**
     * Read once on first use, it is 0 when no config is loaded, and then no event is cut as too
     * short.
     */
    val maxIdleMillis: Int by lazy(ConfigIntLookup)

    var accumulatedMillis = 0L
    var startMillis = System.currentTimeMillis()
    var currentEvent: ReadingStat? = null
    var intervalStartMillis = 0L

    fun flush() {
        closeEvent()
        session?.let { collection ->
            if (collection.pendingItems?.isNotEmpty() == true) {
                sender?.upload(collection)
            }
        }

    }

    fun closeEvent() {
        if (currentEvent != null) {
            val timeInMillis = System.currentTimeMillis()
            val duration = (timeInMillis - startMillis).coerceAtLeast(0)
            val lastSlideSpan = maxIdleMillis
            val lastSlideBoost = duration - lastSlideSpan

            // Events shorter than maxIdleMillis are dropped and the state is reset: a limit of
            // 5,000 with 3,000 elapsed gives -2,000, so nothing is queued.
            if (lastSlideBoost < 0) {
                currentEvent = null
                intervalStartMillis = 0
                accumulatedMillis = 0
                return
            }

            currentEvent?.let {
                it.startTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(startMillis)
            }

            currentEvent?.duration = duration
            // 10,000 ms overall with 4,000 accumulated gives a reading duration of 6,000.
            currentEvent?.readingDuration = duration - accumulatedMillis

            session?.let { collection ->
                currentEvent?.let {
                    if (it.duration >= 1000) {
                        // Accumulate for batch sending.
                        collection.pendingItems.add(it)
                    }

                    // The clone goes to the uploader and the live list is emptied for the next
                    // batch.
                    if (collection.pendingItems.size >= 30) {
                        sender?.upload(collection.clone())
                        collection.pendingItems.clear()
                    }
                }
            }

            currentEvent = null;
            intervalStartMillis = 0;
            accumulatedMillis = 0;
        }
    }

    fun pauseTimer() {
        if (intervalStartMillis > 0) {
            // coerceAtLeast(0) stops a clock that moves backwards from reducing the total.
            accumulatedMillis += (System.currentTimeMillis() - intervalStartMillis).coerceAtLeast(0)
            intervalStartMillis = 0
        }
    }
}
