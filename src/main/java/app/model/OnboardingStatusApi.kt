package app.model

import app.layout.MultiHandler
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The server side of the onboarding status: read with GET "onboarding", written with PUT. A null
 * service means the current one.
 */
object OnboardingStatusApi {

    /**
     * The stored status of [service]; with [from] set, the status of that other account (used when
     * moving settings between accounts). Any failure reads as UNKNOWN.
     */
    @JvmStatic
    @JvmOverloads
    fun request(service: Service? = null, from: String? = null): Single<CompletionStatus> {
        val request = RestRequest(service ?: MultiHandler.currentService(), "onboarding")
        request.parameter = from
        return request.get()
            .map { json -> StatusParser(json) }
            .onErrorReturnItem(CompletionStatus.UNKNOWN)
            .subscribeOn(Schedulers.io())
    }

    /** Stores [status] for [service] on the server; the numeric value is sent. */
    @JvmStatic
    @JvmOverloads
    fun send(status: CompletionStatus, service: Service? = null): Completable {
        val json = JsonObject()
        json.addProperty("status", status.value)
        val request = RestRequest(service ?: MultiHandler.currentService(), "onboarding")
        request.requestBody = json.toString()
        return request.put().ignoreElement().subscribeOn(Schedulers.io())
    }
}
