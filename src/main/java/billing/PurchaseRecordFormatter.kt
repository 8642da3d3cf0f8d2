/*
 * Turns a PurchaseHistoryRecord into a purchase XML element holding product id, token and purchase
 * time; FORMATTER is one shared instance.
 */
package billing

import com.android.billingclient.api.PurchaseHistoryRecord
import kotlin.Function1

internal class PurchaseRecordFormatter : Function1<PurchaseHistoryRecord, String> {
	override operator fun invoke(purchaseHistoryRecord: PurchaseHistoryRecord): String {
		// Only the first product is written; an empty product list throws here.
		val productId = purchaseHistoryRecord.products[0]
		return "<purchase><product-id>$productId</product-id>" +
			"<token>${purchaseHistoryRecord.purchaseToken}</token>" +
			"<purchase-time>${purchaseHistoryRecord.purchaseTime}</purchase-time></purchase>"
	}

	companion object {
		val FORMATTER = PurchaseRecordFormatter()
	}
}
