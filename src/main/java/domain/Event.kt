package domain

/**
 * An event of the user's history as the app keeps it before it is synced: what it points at, how
 * it is classed ([category], [eventType], [eventSubtype], [eventDetail]) and when it happened
 * ([timestamp], epoch milliseconds).
 */
data class Event(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val url: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val tags: List<String>?,
    val enabled: Boolean?,
    val duration: Long?,
    val flagged: Boolean?,
    val code: String?,
    val category: EventName?,
    val eventType: EventName?,
    val eventSubtype: EventName?,
    val eventDetail: EventName?,
    val source: String?,
    val target: String?,
    val timestamp: Long,
)

/** A class of events under the name the server knows it by. */
data class EventName(val nameString: String)
