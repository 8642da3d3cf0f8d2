/*
 * Holds the home feed state and one-shot effects for HomeFeedFragment and turns bus events and
 * fragment actions into them. The constructor subscribes to the event bus: a StopActionMode event
 * emits Reload, and a primary ServiceAdded event becomes the new state. handleAction either
 * fetches a token and emits it as an effect or forwards a tap to the analytics tracker.
 */
package app.homefeed3

import app.analytics.CompositeAnalyticsTracker
import app.cache.EventBus
import com.evsanor.dravino.android.core.net.RestRequest as ApiRequest
import app.config.AppConfig
import app.config.UserPreferences
import app.DraviNoApp
import app.config.RemoteConfigRepository
import events.ServiceAdded
import events.StopActionMode
import app.layout.MultiHandler as ServiceManager
import base.viewmodel.BaseViewModel

class HomeFeedViewModel(
        val appConfiguration: AppConfig,
        val userSettings: UserPreferences,
        val analyticsService: CompositeAnalyticsTracker
) : BaseViewModel<AnalyticsEvent, ServiceEvent, TokenEvent>() {
    val disposables: s00.a_2 = s00.a_2()

    /** The remote feature flags (the service's remote config), read by name. */
    val featureFlags: RemoteConfigRepository
        get() = DraviNoApp.getExistingInstance().featureFlags.get()

    init {
        disposables.c(
                EventBus.listen(StopActionMode::class.java)
                        .g(r00.a_2.a())
                        .h { sendEffect(TokenEvent.Reload) }
        )
        val serviceAddedEvents = EventBus.listen(ServiceAdded::class.java)
        // Only events for the primary account are passed on
        disposables.c(
                a10.k_2(serviceAddedEvents) { serviceAdded: ServiceAdded -> serviceAdded.service.isPrimary }
                        .g(r00.a_2.a())
                        .h { primaryAccountChanged: ServiceAdded ->
                            val state = ServiceEvent.ServiceProvidedState(primaryAccountChanged)
                            // Wraps the whole ServiceAdded event in the state; the fragment
                            // rebuilds its adapter on receiving it.
                            setState(state)
                        }
        )
    }

    public override fun onCleared() {
        disposables.d()
    }

    /**
     * Empty is the starting state; the fragment acts only on ServiceProvidedState.
     */
    override fun createInitialState(): ServiceEvent = ServiceEvent.Empty

    override fun handleAction(event: AnalyticsEvent) {
        // Empty requests v1/homefeed/token for the current service. The response's string form is
        // sent as OnLastTokenProvided, and an error sends no effect. Events other than these two
        // types do nothing.
        if (event == AnalyticsEvent.Empty) {
            val request = ApiRequest(ServiceManager.getCurrentService(), "v1/homefeed/token").execute()
            val tokenRequest = e10.r_2(request) { response -> response.toString() }
            val observer = y00.g_2<String>(
                    { token -> sendEffect(TokenEvent.OnLastTokenProvided(token)) },
                    { error -> t80.a_2.a.d(error) }
            )
            tokenRequest.c(observer)
            androidx.work.l_2.h(disposables, observer)
        } else if (event is AnalyticsEvent.OnTrackAnalyticsEvent) {
            analyticsService.trackHomeTabSelection(event.card, event.action, event.context)
        }
    }
}
