package delegates

import app.prilelor.PaymentData
import app.prilelor.StoreViewModel
import io.reactivex.functions.Consumer

/**
 * Keeps the payment data of the payment screens' delegate up to date when a load succeeds: the cover base URL is
 * known once the data is there.
 */
class PaymentDataListener(private val delegate: StoreViewModel) : Consumer<PaymentData> {
    override fun accept(paymentData: PaymentData) {
        delegate.paymentData = paymentData
    }
}
