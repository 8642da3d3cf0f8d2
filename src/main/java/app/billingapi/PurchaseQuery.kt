package app.billingapi

/** Which purchases to ask the store for: one-time products ("inapp") or subscriptions ("subs"). */
class PurchaseQuery private constructor(val productType: String) {
    class Builder {
        var productType: String? = null

        fun build(): PurchaseQuery = PurchaseQuery(requireNotNull(productType) { "Product type must be set" })
    }
}
