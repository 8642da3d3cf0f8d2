/*
 * Holds the registration screen's state and sends the registration request once the form hands
 * over its fields. On OnRegistrationDataProvided it builds an XML authentication body from device
 * details and the non-empty field values, runs the request on the io scheduler, and routes the
 * result to ViewUpdateTask or the error to ErrorStateMapper, which sets a Failed state. The
 * subscription is kept in submitDisposable so onCleared can dispose it. The Initial event instead
 * posts the most recent service on the event bus.
 */
package app.di4

import android.text.TextUtils
import app.analytics.CompositeAnalyticsTracker
import app.api.NdRequest
import app.cache.EventBus
import base.viewmodel.BaseViewModel
import base.viewmodel.NavigationEvent
import app.config.AppConfig
import app.config.DeviceId
import app.config.UserPreferences
import app.events.CurrentServiceEvent
import app.layout.MultiHandler
import app.DraviNoApp
import app.parsing.ResponseMapper
import app.requests.RequestTask
import app.results.ResultMapper
import app.bundles3.ViewUpdateTask
import com.evsanor.dravino.android.core.ServiceManager
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class RegistrationViewModel(val analyticsService: CompositeAnalyticsTracker,
        val appConfiguration: AppConfig,
        val generalInfo: DeviceId,
        val userSettings: UserPreferences,
        val serviceManager: ServiceManager) : BaseViewModel<RegistrationAction, RegistrationState, NavigationEvent>() {

    var submitDisposable: Disposable? = null
    /**
     * Read by RegistrationFormListener.onContinue to decide whether the fragment arguments are
     * kept when moving on.
     */
    var isSubmitting = false
    var isTrialFlow = false
    var isSkipAllowed = false
    var isOnboardingShown = false

    override fun createInitialState(): RegistrationState = RegistrationState.Idle

    override fun onCleared() {
        // Nothing to dispose when no request was ever started.
        val disposable = submitDisposable ?: return
        disposable.dispose()
    }

    override fun handleAction(event: RegistrationAction) {
        when (event) {
            is RegistrationEvent.OnRegistrationDataProvided -> {

                    // The two branches build the same body and differ only in the request name,
                    // sign-up or register-account, and in the mapper applied to the response.
                    val requestAction = if (appConfiguration.accounts.useSignUpRequest) {
                        val params = event.model
                        val deviceId = DraviNoApp.getExistingInstance().deviceId
                        val service = MultiHandler.currentService()
                        val request = NdRequest("sign-up", true)
                        request.sendServiceInfo = false
                        val builder = StringBuilder()
                        // %1$s fills both tags, so each String.format yields one element such as
                        // <carrier-id>value</carrier-id>; htmlEncode turns characters like & into
                        // &amp; inside the value.
                        builder.append(String.format("<%1\$s>%2\$s</%1\$s>", "device-username", TextUtils.htmlEncode(deviceId.deviceUserName)))
                        builder.append(String.format("<%1\$s>%2\$s</%1\$s>", "carrier-id", TextUtils.htmlEncode(deviceId.carrierId)))
                        builder.append(String.format(Locale.US, "<%1\$s>%2\$s</%1\$s>", "client-number", deviceId.clientNumber()))
                        // With no current service the activation number is written as an empty
                        // element.
                        builder.append(String.format("<%1\$s>%2\$s</%1\$s>", "activation-number", if (service != null) service.activationNumber else ""))
                        builder.append("<advertising-id>" + deviceId.advertisingId + "</advertising-id>")
                        builder.append("<vendor-id>" + deviceId.vendorId + "</vendor-id>")
                        for (i in 0 until params.size()) {
                            val field = params.valueAt(i)
                            val value = field.defaultValue
                            // Fields with empty values are left out; any other field becomes an
                            // element named by its xmlId, so xmlId email with value a&b gives
                            // <email>a&amp;b</email>.
                            if (!TextUtils.isEmpty(value)) {
                                builder.append(String.format("<%1\$s>%2\$s</%1\$s>", field.xmlId, TextUtils.htmlEncode(value)))
                            }
                        }
                        // Every element built above is wrapped in one authentication element and
                        // sent as the request's extra content.
                        request.extraContent = String.format("<%1\$s>%2\$s</%1\$s>", "authentication", builder.toString())
                        // fromCallable defers the request until subscription, and subscribeOn
                        // moves it onto the io scheduler; with no observeOn, the result and error
                        // handlers run there too.
                        Single.fromCallable(RequestTask(3, request, service))
                            .subscribeOn(Schedulers.io())
                            .map(ResponseMapper(12))
                    } else {
                        val params = event.model
                        val deviceId = DraviNoApp.getExistingInstance().deviceId
                        val service = MultiHandler.currentService()
                        val request = NdRequest("register-account", true)
                        request.sendServiceInfo = false
                        val builder = StringBuilder()
                        builder.append(String.format("<%1\$s>%2\$s</%1\$s>", "device-username", TextUtils.htmlEncode(deviceId.deviceUserName)))
                        builder.append(String.format("<%1\$s>%2\$s</%1\$s>", "carrier-id", TextUtils.htmlEncode(deviceId.carrierId)))
                        builder.append(String.format(Locale.US, "<%1\$s>%2\$s</%1\$s>", "client-number", deviceId.clientNumber()))
                        builder.append(String.format("<%1\$s>%2\$s</%1\$s>", "activation-number", if (service != null) service.activationNumber else ""))
                        builder.append("<advertising-id>" + deviceId.advertisingId + "</advertising-id>")
                        builder.append("<vendor-id>" + deviceId.vendorId + "</vendor-id>")
                        for (i in 0 until params.size()) {
                            val field = params.valueAt(i)
                            val value = field.defaultValue
                            if (!TextUtils.isEmpty(value)) {
                                builder.append(String.format("<%1\$s>%2\$s</%1\$s>", field.xmlId, TextUtils.htmlEncode(value)))
                            }
                        }
                        request.extraContent = String.format("<%1\$s>%2\$s</%1\$s>", "authentication", builder.toString())
                        Single.fromCallable(RequestTask(3, request, service))
                            .subscribeOn(Schedulers.io())
                            .map(ResultMapper(10))
                    }

                    // Subscribing starts the request; the disposable is kept so onCleared can
                    // cancel it.
                    submitDisposable = requestAction
                            .subscribe(ViewUpdateTask(this, 1), ErrorStateMapper(this))
            }

            // The Initial event runs no request; it only publishes the service manager's most
            // recent service as a CurrentServiceEvent.
            RegistrationEvent.Initial                       -> EventBus.instance.accept(CurrentServiceEvent(serviceManager.getMostRecent()))

            else                                             -> Unit
        }
    }
}
