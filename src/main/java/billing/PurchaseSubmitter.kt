package billing

import app.dq.ActivationRequest
import app.request2.NetworkClient
import com.evsanor.dravino.android.core.Service
import io.reactivex.Single

internal class PurchaseSubmitter(private val requestHelper: NetworkClient) {

	/**
	 * Sends the concatenated purchase elements, wrapped in a purchases element, as a
	 * process-inapp-purchases activation request.
	 */
	fun submitPurchases(service: Service, purchasesXml: String): Single<List<Wrapper?>> {
		val request = ActivationRequest(
			service.toSyncInfo(),
			"process-inapp-purchases",
			" <purchases>$purchasesXml</purchases>"
		)

		return requestHelper.fetch(request)
	}
}
