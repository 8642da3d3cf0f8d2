/*
 * Wraps a Play Billing client for product lookups, purchase flows, acknowledging and consuming
 * purchases, and closing the connection. querySkuDetails waits on queryRelay, then runs the in-app
 * details step (InAppSkuFlow) and passes its map to the subscription details step (SubsSkuFlow),
 * all on the shared billingClient. acknowledgePurchase and consumePurchase set their
 * BehaviorSubject true before calling the store. awaitIdleThenDisconnect reads those two subjects
 * and ends the connection only when neither is true. launchPurchaseFlow builds flow parameters
 * from the product's details; when the details are absent it calls requestProductDetails, which
 * may connect first and then calls launchPurchaseFlow again.
 */
package app.billing

import androidx.car.app.a_2
import androidx.fragment.app.FragmentActivity
import app.tasks.MultiCallback as BillingListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.applovin.impl.y9_2
import com.applovin.impl.z9_2
import com.evsanor.dravino.android.iap.IapProduct
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject
import timber.log.Timber

class BillingManager(
    builder: BillingClient.Builder
) {
    /**
     * querySkuDetails queries no product details until this subject succeeds. InAppSkuFlow ignores
     * the Boolean it carries, so only the success signal matters.
     */
    val queryRelay: SingleSubject<Boolean> = SingleSubject.create<Boolean>()
    /**
     * PurchaseCallbackRunner calls this with each purchase and its restored flag.
     * awaitIdleThenDisconnect sets it to null, and runners that run after that do nothing.
     */
    var purchaseCallback: ((Purchase, Boolean) -> Unit)? = null
    /**
     * Told of each purchase once the payment screen has handled it (purchase and trial analytics).
     */
    var callback: ((Purchase?) -> Unit)? = null
    /**
     * The client is built once, at construction, and its purchases listener is set here on the
     * given builder.
     */
    val billingClient: BillingClient = builder
        .setListener(BillingListener(this, 15))
        .build()
    /**
     * Both flags have no value until first set, and awaitIdleThenDisconnect treats that the same
     * as false. Each is set true just before its store call starts.
     */
    val isConsumeRunning: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    val isAcknowledgementRunning: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    fun acknowledgePurchase(
        purchase: Purchase,
        callback: () -> Unit
    ) {
        // True when there is nothing to acknowledge: the purchase is not in the PURCHASED state
        // (for example, it is pending) or it is already acknowledged. In that case the store is
        // not called and callback never runs.
        val purchased = purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged
        if (!purchased) {
            val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build()
            // The flag is set before the asynchronous call, so awaitIdleThenDisconnect counts the
            // acknowledgement as running from the moment it is requested.
            isAcknowledgementRunning.onNext(true)
            val listener = y9_2(purchase, this, callback)
            billingClient.acknowledgePurchase(params, listener)
        }
    }

    fun consumePurchase(
        purchase: Purchase,
        callback: () -> Unit
    ) {
        // Unlike acknowledgePurchase, this method checks no purchase state, so the consume request
        // is sent for any purchase that has a token.
        val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        // As in acknowledgePurchase, the flag goes true before consumeAsync is called.
        isConsumeRunning.onNext(true)
        val listener = z9_2(purchase, this, callback)
        billingClient.consumeAsync(params, listener)
    }

    fun awaitIdleThenDisconnect() {
        // A subject that has never emitted has a null value, so before any consume or acknowledge
        // call the connection ends at once. Example: a consume flag of true with an
        // acknowledgement flag of false takes the else branch.
        if (isConsumeRunning.value != true && isAcknowledgementRunning.value != true) {
            billingClient.endConnection()
        } else {
            // end the connection once no consume or acknowledgement is running any more
            var disposable: Disposable? = null
            // IdleCheck, adapted by Function2Adapter, turns the two flags into one idle value. The
            // filter lets only idle states through, and the first one ends the connection and
            // disposes this subscription.
            disposable = Observable.combineLatest(isConsumeRunning, isAcknowledgementRunning, Function2Adapter(IdleCheck))
                .filter { it }
                .subscribe {
                    Timber.tag("Payment")
                    Timber.d("time to stop")
                    billingClient.endConnection()
                    disposable?.dispose()
                }
        }
        // This is cleared at once in both branches, so purchases reported after this call no
        // longer reach purchaseCallback, even while the connection waits to close.
        purchaseCallback = null
    }

    /**
     * The order matters: in-app details are gathered first, and their map is handed to the
     * subscription step, whose Single gives the final map. Results arrive on the io scheduler, and
     * any error in the chain is turned into a value by a_2(10).
     */
    fun querySkuDetails(skuList: List<String>): Single<Map<String, Any>> {
        return queryRelay
            .flatMap(InAppSkuFlow(skuList, this))
            .flatMap(SubsSkuFlow(skuList, this))
            .observeOn(Schedulers.io())
            .onErrorReturn(a_2(10))
    }

    /**
     * Whether the store accounts [userTokens] may start a free trial. The store client gives no trial
     * history here, so the check refuses: no account is eligible.
     */
    fun checkEligibility(userTokens: List<String>): Single<Boolean> = Single.just(false)

    /**
     * True only when neither flag is set. For example, (false, false) gives true and (true, false)
     * gives false.
     */
    object IdleCheck : (Boolean, Boolean) -> Boolean {
        override fun invoke(isConsumeRunning: Boolean, isAcknowledgementRunning1: Boolean): Boolean {
            return !isConsumeRunning && !isAcknowledgementRunning1
        }
    }

    /**
     * Each purchase gets its own Completable, which, once subscribed, runs PurchaseCallbackRunner
     * on the main thread with the batch's restored flag. Purchases are handled one at a time, not
     * as a list.
     */
    class PurchaseListHandler(private val manager: BillingManager) : (Pair<List<Purchase>, Boolean>) -> Unit {
        override fun invoke(pair: Pair<List<Purchase>, Boolean>) {
            val (purchases, isRestored) = pair

            purchases.forEach {
                androidx.work.l_2.l(
                    Completable.fromAction(PurchaseCallbackRunner(manager, it, isRestored))
                        .subscribeOn(AndroidSchedulers.mainThread())
                )
            }
        }
    }

    companion object {
        /**
         * Builds one product entry per id, in list order, all of the given type. An empty skuList
         * gives an empty list; two ids with SUBS give two SUBS entries.
         */
        fun createProductParams(
            manager: BillingManager,
            skuList: List<String>,
            type: String
        ): List<QueryProductDetailsParams.Product> {
            val items = skuList
                .toMutableList()
            val productList = items
                .map {
                    val skuDetailsParams = QueryProductDetailsParams.Product.newBuilder()
                    skuDetailsParams.setProductId(it)
                    skuDetailsParams.setProductType(type)
                    skuDetailsParams.build()
                }
            return productList
        }
    }

    /**
     * Starts the purchase flow; product details the store has not given yet are asked for first. Returns
     * silently when a subscription's first offer token is missing.
     */
    fun launchPurchaseFlow(activity: FragmentActivity, productItem: IapProduct) {

        // A subscription needs an offer token, taken from the first offer in its product details;
        // a one-time product needs only the details. Either branch gives null when the details or
        // the token are missing, and a null result ends the method. Details are requested only
        // when productDetails itself is null, so a subscription without an offer token does not
        // loop.
        val screenshotParams =
            if (productItem.isGoogleSubscription) {

                productItem.productDetails?.subscriptionOfferDetails?.get(0)?.offerToken?.let {
                    val productDetails = productItem.productDetails

                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetails!!)

                            // the offer token comes from ProductDetails.subscriptionOfferDetails()
                            .setOfferToken(it)
                            .build()
                    )

                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                }
            } else {
                productItem.productDetails?.let {
                    val productDetails = productItem.productDetails

                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetails!!)
                            .build()
                    )

                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                }
            } ?: return run { if (productItem.productDetails == null) requestProductDetails(activity, productItem) }
        billingClient.launchBillingFlow(activity, screenshotParams)
    }

    /**
     * The store gave no details of [productItem] yet: they are asked for (the client connects first when it is not
     * ready) and the purchase starts with them. A store that gives none answers the reader with its own message;
     * nothing is bought.
     */
    private fun requestProductDetails(activity: FragmentActivity, productItem: IapProduct) {
        // Without an id there is nothing to ask the store for, so the purchase is dropped
        // silently.
        val sku = productItem.sku ?: return
        if (!billingClient.isReady) {
            // After a successful setup this method runs again, now with a ready client, and goes
            // on to the query. A failed setup shows the store's message.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        requestProductDetails(activity, productItem)
                    } else {
                        showStoreAnswer(activity, result)
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
            return
        }
        // The product type follows the item: a subscription is looked up as SUBS and anything else
        // as INAPP.
        val type = if (productItem.isGoogleSubscription) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(createProductParams(this, listOf(sku), type))
            .build()
        // Only the detail whose id matches the sku counts. Storing it in productDetails before the
        // relaunch makes launchPurchaseFlow take its normal path instead of asking again, and the
        // relaunch is posted to the UI thread.
        billingClient.queryProductDetailsAsync(params) { result, details ->
            val found = details.firstOrNull { it.productId == sku }
            if (result.responseCode == BillingClient.BillingResponseCode.OK && found != null) {
                productItem.productDetails = found
                activity.runOnUiThread { launchPurchaseFlow(activity, productItem) }
            } else {
                showStoreAnswer(activity, result)
            }
        }
    }

    private fun showStoreAnswer(activity: FragmentActivity, result: BillingResult) {
        // An empty debug message shows nothing. The toast is posted to the activity's UI thread,
        // so callers on any thread can use this method.
        val message = result.debugMessage.takeIf { it.isNotEmpty() } ?: return
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }
    }
}
