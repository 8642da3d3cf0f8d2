package tracking

import adevents.AdEvent

/** Where the app's ad events go (stored and uploaded by the analytics component). */
interface EventTracker {
    fun track(event: AdEvent)
}
