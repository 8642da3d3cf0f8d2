package app.prefs

/** Callbacks of the payment screen. */
class PaymentCallbacks {
    interface Listener {
        /** The payment needs a signed-in account first; [reason] says why. */
        fun onPaymentSignInRequired(reason: String)
    }
}
