/*
 * Wraps the purchase XML in a purchases element, builds a "process-inapp-purchases"
 * ActivationRequest with the service's sync info and returns the fetch result as a Single.
 */
package billing

import app.dq.ActivationRequest
import app.dq.Response
import app.request2.NetworkClient
import com.evsanor.dravino.android.core.Service
import io.reactivex.Single

class PurchaseSubmitter(private val requestHelper: NetworkClient) {

	fun submitPurchases(service: Service, purchasesXml: String): Single<Response> {
		val request = ActivationRequest(
			service.toSyncInfo(),
			"process-inapp-purchases",
			" <purchases>$purchasesXml</purchases>"
		)

		return NetworkClient.fetch(requestHelper, request)
	}
}
