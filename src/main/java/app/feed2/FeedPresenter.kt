/*
 * Keeps translation availability current. Changes in hotspot status and in service reachability
 * call updateAvailability directly, while service, service pair and session events go through
 * refreshService first. updateAvailability computes one boolean and also rewrites the per-mode
 * flags in AccountManager.typeEnabled, which SortPopup and the auto-translation checks read. Each
 * subscription is handed to disposables.c.
 */
package app.feed2

import app.config.AppConfig
import app.cache.EventBus
import events.ServiceEvent
import events.ServicePair
import appevents.SessionChanged as SessionEvent
import app.hotspot.HotspotManager
import app.core.ServiceReachability
import app.layout.MultiHandler
import app.api.SubscriptionStatus

class FeedPresenter(
    val reachabilityService: ServiceReachability,
    val mirovikController: HotspotManager,
    val appConfiguration: AppConfig,
    val autoTranslationRepository: AccountManager
) {

    val translationEnabledSubject = o10.a_2<Boolean>()
    val disposables: s00.a_2 = s00.a_2()

    init {
        translationEnabledSubject.b(false)

        disposables.c(mirovikController.observeStatus { updateAvailability() })
        disposables.c(reachabilityService.subscribe { updateAvailability() })
        disposables.c(
            EventBus.observe(ServiceEvent::class.java)
                .g(r00.a_2.a())
                .i(
                    { event: ServiceEvent? -> refreshService() },
                    { })
        )
        disposables.c(
            EventBus.observe(ServicePair::class.java)
                .g(r00.a_2.a())
                .i(
                    { s: ServicePair? -> refreshService() },
                    { })
        )
        disposables.c(
            EventBus.observe(SessionEvent::class.java)
                .g(r00.a_2.a())
                .i(
                    { sessionEvent: SessionEvent? -> refreshService() },
                    { })
        )
    }

    fun updateAvailability() {
        val hasService = reachabilityService.hasReachableNotifyService()

        // Translation is on only when three things hold: no notify service is reachable, and the
        // translate feature flag is set. The third is any one of these: the HotspotManager status
        // is active, registered users are allowed and the current user is registered, or the
        // current subscription is cancelled.
        val translationEnabled = if (!hasService) (mirovikController.currentStatus.isActive() ||
                MultiHandler.currentService().let { service ->
                    appConfiguration.appMode.allowsRegisteredUsers && service?.isRegisteredUser == true ||
                            service?.subscription?.isCancelled == true
                }) && appConfiguration.featureFlags.isTranslateEnabled else false

        // b is called only when r() differs from the new value, so an unchanged result makes no
        // call to b.
        if (translationEnabledSubject.r() != translationEnabled) {
            translationEnabledSubject.b(translationEnabled)
        }

        autoTranslationRepository.typeEnabled.let { newds ->
            if (translationEnabled) {
                // bit 0 enables the text view, bit 1 the article details
                autoTranslationRepository.appConfiguration.featureFlags.autoTranslationFlows.let { flags ->
                    val textViewAuto = (flags and 1) == 1
                    val articleViewAuto = (flags and 2) == 2
                    // autoTranslationFlows 2 enables only article details, and 3 enables both
                    // modes.
                    newds[DetailsMode.ARTICLE_DETAILS] = articleViewAuto
                    newds[DetailsMode.TEXT_VIEW] = textViewAuto
                }
            } else {
                newds[DetailsMode.ARTICLE_DETAILS] = false
                newds[DetailsMode.TEXT_VIEW] = false
            }
        }
    }

    fun refreshService() {
        // With no current service, or with one whose subscription is already known, availability
        // updates at once. Otherwise the subscription status is fetched and observed on
        // r00.a_2.a(), and only a non-null result triggers the update.
        MultiHandler.currentService()?.let {
            if (it.subscription == null) {
                val status = io.reactivex.internal.operators.maybe.MaybeObserveOn(SubscriptionStatus.createStatusObservable(it), r00.a_2.a())
                val observer = io.reactivex.internal.operators.maybe.MaybeCallbackObserver<Any?>(
                    { subscription -> subscription?.let { updateAvailability() } },
                    w00.a_2.e, io.reactivex.internal.functions.Functions.EMPTY_ACTION
                )
                status.subscribe(observer)
                disposables.c(observer)
            } else {
                updateAvailability()
            }
        } ?: updateAvailability()
    }
}
