package app.purchases

/** A request for the purchases the store holds for the user. */
class PurchasesRequest {
    /** Receives the purchases found. */
    fun interface Callback {
        fun onPurchases(purchases: List<Any?>)
    }
}
