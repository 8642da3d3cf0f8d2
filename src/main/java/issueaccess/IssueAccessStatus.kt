package issueaccess

import com.evsanor.dravino.android.iap.IapProduct

data class IssueAccessStatus(
    val isAccessGranted: Boolean,
    val needPayment: Boolean,
    val iapProducts: MutableList<IapProduct>,
    val subscriptionBalance: Int,
    val hasBalance: Boolean,
    val priceFormatted: String,
) {

    /**
     * A fresh list on each read, in iapProducts order; duplicate SKUs are kept.
     */
    val productNames: ArrayList<String>
        get() = ArrayList(iapProducts.mapNotNull { it.sku })

    /** The products that sell the issue as a subscription, in iapProducts order. */
    fun getSubscriptionProducts(): List<IapProduct> = iapProducts.filter { it.isSubscription }

}
