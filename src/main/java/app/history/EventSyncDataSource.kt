package app.history

import domain.Event

/** Where the user's events are synced to. */
interface EventSyncDataSource {
    suspend fun syncEvents(events: List<Event>)
}
