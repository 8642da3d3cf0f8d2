package app.startup2

import app.tracking.Tracker

/**
 * Holds one shared instance, null until assigned.
 */
class TrackersHolder {
    companion object {
        var instance: TrackersHolder? = null
    }

    data class Params(val trackers: List<Tracker> = emptyList())
}
