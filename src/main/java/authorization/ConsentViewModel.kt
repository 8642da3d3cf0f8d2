/*
 * Sends news digest and promotional consent changes to the account API and tracks the outcome.
 * updateConsent builds a request that carries both settings. On success, ConsentOptionTask stores
 * the confirmed value. On failure, the opposite of the requested value is queued on eventChannel
 * so a view can set the switch back. Every request subscription is held in disposables until
 * onCleared.
 */
package authorization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AccountApi
import app.analytics.CompositeAnalyticsTracker
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class ConsentViewModel(
    serviceManager: ServiceManager,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel() {

    enum class ConsentOption {
        NEWS,
        PROMO
    }

    /**
     * Read once at construction and may be null. It feeds the starting flags, the request and the
     * success event.
     */
    val service: Service? = serviceManager.getMostRecent()

    private val disposables = CompositeDisposable()

    /**
     * Unlimited: every rollback is kept, so each failed switch is set back.
     */
    val eventChannel: Channel<Pair<ConsentOption, Boolean>> =
        Channel(Channel.UNLIMITED)
    val eventFlow: Flow<Pair<ConsentOption, Boolean>> = eventChannel.receiveAsFlow()

    /**
     * Last server-confirmed values: at first the account's settings as its loaded profile holds
     * them (false without one).
     */
    var newsConsented: Boolean = service?.userInfo?.enableNewsDigest ?: false
    var promoConsented: Boolean = service?.userInfo?.enablePromotional ?: false

    /**
     * Disposing stops pending requests, so neither the success task nor the rollback runs after
     * the view model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    fun updateConsent(option: ConsentOption, enabled: Boolean) {
        val analyticsName = when (option) {
            ConsentOption.NEWS -> "newsdigest"
            ConsentOption.PROMO -> "promo"
        }

        // Different behavior based on option type
        val promoState = if (option == ConsentOption.PROMO) {
            enabled
        } else {
            promoConsented
        }

        // Both settings are always sent, so the untouched one goes with its last confirmed value.
        // With news true and promo false confirmed, enabling promo sends promo true and news true.
        val newsState = if (option == ConsentOption.NEWS) {
            enabled
        } else {
            newsConsented
        }

        val consentRequest = AccountApi.updateNotificationSettings(
            service,
            promoState,
            newsState
        )
            .observeOn(AndroidSchedulers.mainThread())

        // On failure nothing stored changes. The value before the toggle is queued; launch is
        // needed only because send suspends, and an unlimited channel never makes it wait.
        val consentDisposable = consentRequest.subscribe(
            ConsentOptionTask(this, analyticsName, enabled, option),
            { e ->
                Timber.d(e)
                // Report the failed change so the switch is set back
                viewModelScope.launch { eventChannel.send(option to !enabled) }
            }
        )

        disposables.add(consentDisposable)
    }

}
