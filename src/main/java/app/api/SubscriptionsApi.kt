package app.api

import app.catalog.CatalogManager
import app.core.SubscriptionState
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * What a service sells and what its account holds, for the hub's deep-linked product and trial
 * offers (PublicationsFragment). Every answer comes from the service: nothing here grants a product.
 */
object SubscriptionsApi {

    /** The account's products on one service, as its user profile lists them. */
    class Offers(private val state: SubscriptionState?) {
        /** Whether the account holds [productId] with an end date still ahead; false without a profile. */
        fun findProduct(productId: String): Boolean = state?.hasActiveProduct(productId) ?: false
    }

    /** The account's products of [service], loaded anew (io); an empty answer without a service or profile. */
    @JvmStatic
    fun getOffers(service: Service?): Observable<Offers> =
        SubscriptionStatus.createStatusObservable(service)
            .map { Offers(it) }
            .toSingle(Offers(null))
            .toObservable()

    /**
     * The store product ids of the subscriptions [service] sells: its bundles flagged as subscriptions
     * (BundleParser2 keeps is-subscription in Bundle.purchased) that name a store product.
     */
    @JvmStatic
    fun getSubscriptions(service: Service?): Single<List<String>> =
        getBundles(service).map { bundles -> bundles.filter { it.purchased }.mapNotNull { it.productCode } }

    /** The bundles [service] offers (get-bundles, io); none without a service. */
    @JvmStatic
    fun getBundles(service: Service?): Single<List<Bundle>> =
        if (service == null) {
            Single.just(emptyList())
        } else {
            Single.fromCallable { CatalogManager.getBundles(service) }.subscribeOn(Schedulers.io())
        }
}
