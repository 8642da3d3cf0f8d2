package app.startup2

import app.analytics.CompositeAnalyticsTracker
import app.analytics.ReadingEventListener
import app.tracking.Tracker

/**
 * Holds one shared instance, null until assigned.
 */
class TrackersHolder {
    companion object {
        var instance: TrackersHolder? = null
    }

    data class Params(val trackers: List<Tracker> = emptyList())

    /** The analytics trackers the start-up adds, one provider a tracker (none by default). */
    class TrackersParams(val trackerProviders: List<TrackerProvider> = emptyList())

    /** Builds one analytics tracker; asked once, at start-up. */
    fun interface TrackerProvider {
        fun createTracker(): ReadingEventListener
    }

    /** The app's tracker registry: a tracker added here gets every analytics event from then on. */
    class Registry(private val analytics: CompositeAnalyticsTracker) {
        fun addTracker(tracker: ReadingEventListener) {
            analytics.trackers.add(tracker)
        }
    }
}
