/*
 * Applies the status locally through the controller first, then PUTs {"status": value} to
 * "onboarding", using the given service or else the current one. The local change is made before
 * the request and stays even if the request fails.
 */
package app.model

import app.layout.MultiHandler
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import completables.ObservableSource as IgnoredResultCompletable

internal class StatusUploader(private val service: Service?) :
    (CompletionStatus) -> IgnoredResultCompletable<*> {

    override fun invoke(status: CompletionStatus): IgnoredResultCompletable<*> {
        OnboardingStatusController.getInstance().setStatus(status)
        val usedService = service ?: MultiHandler.currentService()
        val json = JsonObject().apply {
            addProperty("status", status.value)
        }
        return IgnoredResultCompletable(RestRequest(usedService, "onboarding").apply {
            requestBody = json.toString()
        }.put().toObservable())
    }

}
