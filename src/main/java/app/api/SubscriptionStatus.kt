package app.api

import android.sax.Element
import android.sax.StartElementListener
import app.core.SubscriptionState
import com.evsanor.dravino.android.core.Service
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.Serializable

/**
 * The subscription state of a service's account, read from the service's user profile (XML
 * "get-user-profile": the &lt;subscription&gt; element, its &lt;bundle&gt;s and the
 * &lt;external-provider&gt; that sells the subscription) and kept on the service
 * (Service.subscription).
 */
object SubscriptionStatus {

    /** The external shop (e.g. a library system) the account's subscription is managed by. */
    class ExternalProvider : Serializable {
        @JvmField
        var externalId: String? = null

        @JvmField
        var providerId: String? = null

        /** Issues left on the account's balance (subscription@balance-in-issues). */
        @JvmField
        var balance: Int = 0

        /** The app-store product of the account's subscription plan (subscription@subscription-plan). */
        @JvmField
        var productId: String? = null

        /** Whether the account has unlimited access (subscription@is-unlimited-account). */
        @JvmField
        var unlimited: Boolean = false

        /** The product ids of the bundles the account holds. */
        @JvmField
        var productIds: MutableSet<String> = HashSet()

        /** The subscription can be bought in the app unless an external shop manages it. */
        val isPurchasable: Boolean
            get() = externalId.isNullOrEmpty()

        fun isUnlimited(): Boolean = unlimited

        /** Whether the account holds a bundle of [productId]. */
        fun hasProduct(productId: String?): Boolean = productId != null && productIds.contains(productId)
    }

    /** What one user-profile request gives. */
    private class Profile(val state: SubscriptionState, val provider: ExternalProvider)

    /** Runs the user-profile request of [service] (blocking) and parses the answer. */
    @Throws(Exception::class)
    private fun fetchProfile(service: Service): Profile {
        val state = SubscriptionState()
        val provider = ExternalProvider()
        val request = NdRequest("get-user-profile", false)
        val profile: Element = request.responseElement.getChild("user-profile")
        val subscriptionParser = SubscriptionInfoParser(state)
        profile.getChild("subscription").setStartElementListener(StartElementListener { attributes ->
            subscriptionParser.start(attributes)
            provider.balance = attributes.getValue("balance-in-issues")?.toIntOrNull() ?: 0
            provider.productId = attributes.getValue("subscription-plan")?.takeIf { it.isNotEmpty() }
            provider.unlimited = "1" == attributes.getValue("is-unlimited-account")
        })
        profile.getChild("bundles").getChild("bundle").setStartElementListener(BundleParser(state))
        profile.getChild("external-provider").setStartElementListener(StartElementListener { attributes ->
            provider.externalId = attributes.getValue("external-id")
            provider.providerId = attributes.getValue("provider-id")
        })
        request.execute(service, null)
        state.subscriptions.mapNotNullTo(provider.productIds) { it.productId }
        state.isLoaded = true
        service.subscription = state
        service.externalProvider = provider
        return Profile(state, provider)
    }

    /**
     * The subscription state of [service]: the one kept on it, else loaded from the server now
     * (blocking); null when there is no service or the request fails.
     */
    @JvmStatic
    fun getSubscriptionStatus(service: Service?): SubscriptionState? {
        if (service == null) {
            return null
        }
        service.subscription?.let { return it }
        return try {
            fetchProfile(service).state
        } catch (e: Exception) {
            Logger.logError(e)
            null
        }
    }

    @JvmStatic
    fun forService(service: Service?): SubscriptionState? = getSubscriptionStatus(service)

    /** Loads the subscription state of [service] anew, on the io scheduler; empty without a service. */
    @JvmStatic
    fun createStatusObservable(service: Service?): Maybe<SubscriptionState> {
        if (service == null) {
            return Maybe.empty()
        }
        return Maybe.fromCallable<SubscriptionState> { fetchProfile(service).state }
            .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun createServiceObservable(service: Service?): Maybe<SubscriptionState> = createStatusObservable(service)

    @JvmStatic
    fun loadUserSubscriptionStatus(service: Service?): Maybe<SubscriptionState> = createStatusObservable(service)

    /**
     * Loads the subscription state of [service] anew, on the io scheduler; fails (NoSuchElementException)
     * without a service.
     */
    @JvmStatic
    fun getStatus(service: Service?): Single<SubscriptionState> = createStatusObservable(service).toSingle()

    /** Loads who manages the subscription of [service] (an empty provider when nobody does). */
    @JvmStatic
    fun load(service: Service?): Single<ExternalProvider> {
        if (service == null) {
            return Single.just(ExternalProvider())
        }
        return Single.fromCallable<ExternalProvider> { fetchProfile(service).provider }
            .subscribeOn(Schedulers.io())
    }
}
