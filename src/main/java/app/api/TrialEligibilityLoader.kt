/*
 * Requests trial eligibility for a service from the REST endpoint and exposes it as a Single that
 * does not fail: on any error it emits a default TrialEligibilityResponse instead. The
 * ServiceManager given to the constructor is also published as the client field.
 */
package app.api

import app.catalog4.ServiceWrapper
import app.media.WebViewCallbackAdapter
import e10.r_2 as MappedSingle
import io.reactivex.Single as ResponseSingle
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.RestRequest

class TrialEligibilityLoader(
    private val serviceManager: ServiceManager
) {
    /** The services whose current one is asked for its trial eligibility (TrialPresenter.showTrialOffer). */
    @JvmField val client: ServiceManager = serviceManager

    companion object {

        @JvmStatic
        fun loadEligibility(service: Service): ResponseSingle<TrialEligibilityResponse> {
            val request = RestRequest(service, "subscriptions/trial/eligibility").get()
            val serviceWrapper = ServiceWrapper(service, 6)
            val webViewCallbackAdapter = WebViewCallbackAdapter(23, serviceWrapper)
            return MappedSingle(request, webViewCallbackAdapter).onErrorReturnItem(TrialEligibilityResponse()) as ResponseSingle<TrialEligibilityResponse>
        }
    }
}
