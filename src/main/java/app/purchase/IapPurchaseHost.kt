package app.purchase

import com.evsanor.dravino.android.iap.IapProduct

/**
 * A view that offers in-app products; its listener starts the purchase of the product tapped.
 */
interface IapPurchaseHost {

    interface Listener {
        fun onPurchase(product: IapProduct)
    }

    val listener: Listener?
}
