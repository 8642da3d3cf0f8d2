/*
 * Converts domain events into EventItem DTOs and sends them all in a single eventApi call. A null
 * category or description becomes an empty string. Nullable enum-like fields become their
 * nameString or stay null, and the epoch-millisecond timestamp is formatted with the mapper's
 * dateFormat.
 */
package app.history

import java.util.Date
import domain.Event
import api.EventApi
import dto.EventItem
import dto.EventPayload
import mapper.EventMapper

class EventSyncRepository(
    private val eventApi: EventApi,
    private val eventMapper: EventMapper,
) : EventSyncDataSource {
    override suspend fun syncEvents(events: List<Event>) {
        // An empty input list still produces a call with an empty list.
        val eventItems = events.map {
            EventItem(
                category = it.category?.nameString ?: "",
                description = it.description ?: "",
                event = EventPayload(
                    id = it.id,
                    title = it.title,
                    subtitle = it.subtitle,
                    url = it.url,
                    imageUrl = it.imageUrl,
                    videoUrl = it.videoUrl,
                    tags = it.tags,
                    enabled = it.enabled,
                    duration = it.duration,
                    flagged = it.flagged,
                    code = it.code,
                    eventType = it.eventType?.nameString,
                    eventSubType = it.eventSubtype?.nameString,
                    eventDetail = it.eventDetail?.nameString,
                    source = it.source,
                    target = it.target,
                ),
                timestamp = eventMapper.dateFormat.format(Date(it.timestamp)),
            )
        }
        // Any exception from the API call propagates to the caller of this suspend function.
        eventApi.syncEvents(eventItems)
    }
}
