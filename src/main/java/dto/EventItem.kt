package dto

/** One event as the sync request sends it: its class, its text, the event and when it happened. */
data class EventItem(
    val category: String,
    val description: String,
    val event: EventPayload,
    val timestamp: String,
)
