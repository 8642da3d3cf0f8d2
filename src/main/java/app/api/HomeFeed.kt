package app.api

import app.core.NetworkUtils
import com.evsanor.dravino.android.core.net.RestRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The personal home feed of the current service (REST `v1/homefeed`).
 */
object HomeFeed {
    /**
     * One page of the home feed: `{"meta": {"firstToken", "lastToken"}, "items": [...]}`. [direction] 1 reads on
     * from [token] (newer items), -1 back from it; [serviceId] (when given) is the item the feed should open at;
     * [pageSize] 0 leaves the size to the server; [refresh] asks for a page built anew rather than a stored one.
     */
    @JvmStatic
    fun homeFeedItems(direction: Int, token: String?, serviceId: String?, pageSize: Int, refresh: Boolean): Single<JsonElement> {
        val request = RestRequest(NetworkUtils.currentService(), "v1/homefeed")
        request.addQueryParam("direction", direction.toString())
        request.addQueryParam("token", token)
        if (pageSize > 0) {
            request.addQueryParam("pageSize", pageSize.toString())
        }
        request.addQueryParam("serviceId", serviceId)
        if (refresh) {
            request.addQueryParam("refresh", "true")
        }
        request.requiresAuth = true
        return request.get()
    }
}
