package dto

/** The event's own fields in a sync request; absent values stay null. */
data class EventPayload(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val url: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val tags: List<String>?,
    val enabled: Boolean?,
    val duration: Long?,
    val flagged: Boolean?,
    val code: String?,
    val eventType: String?,
    val eventSubType: String?,
    val eventDetail: String?,
    val source: String?,
    val target: String?,
)
