package api

import dto.EventItem
import retrofit2.http.Body
import retrofit2.http.POST

/** The history service: takes the user's events in one request. */
interface EventApi {
    @POST("events/sync")
    suspend fun syncEvents(@Body events: List<EventItem>)
}
