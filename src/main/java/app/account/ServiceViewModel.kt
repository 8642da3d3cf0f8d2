package app.account

import app.DraviNoApp

import androidx.lifecycle.ViewModel
import app.cache.EventBus
import com.evsanor.dravino.android.core.ServiceManager
import app.config.AppConfig
import events.ConfigEvent
import events.ServiceChangedEvent as ServiceEvent
import events.UserEvent
import a10.k_2 as FilterObservable
import a10.s_2 as MapObservable

class ServiceViewModel(val serviceManager: ServiceManager,
                       val appConfiguration: AppConfig) : ViewModel() {
    /**
     * Touches the default service at construction, so it is resolved before any state stream is
     * read.
     */
    init {
        serviceManager.defaultService
    }

    /**
     * Emits the current default service each time an enabled configuration event arrives.
     */
    val serviceState = MapObservable(
            FilterObservable(EventBus.instance.listen(ConfigEvent::class.java), AppConfigGetter),
            { _: ConfigEvent -> serviceManager.defaultService })

    /**
     * Passes through only events about the default service as it is at event time.
     */
    val accountState = MapObservable(
            FilterObservable(EventBus.instance.listen(ServiceEvent::class.java),
                    { event: ServiceEvent -> event.service == serviceManager.defaultService }),
            { event: ServiceEvent -> event.service })

    /**
     * Emits the user status from each user event.
     */
    val subscriptionState = MapObservable(EventBus.instance.listen(UserEvent::class.java), UserFieldGetter)

    /** The account button is shown, except in SDK builds that hide the accounts button. */
    val isAccountScreenVisible: Boolean
        get() = !appConfiguration.appMode.isSdkMode || appConfiguration.sdkModeOptions.showAccountsButton

    /** Accounts are managed with a library card (e-card): the account button opens its details. */
    fun isEcardEnabled(): Boolean =
        DraviNoApp.getExistingInstance().licenseRepository.externalSystems("manageAccount").containsKey("library")

    /** Auto-delivery is on for a reader without a registered account: the account page is auto-delivery only. */
    fun isIxnotorOnly(): Boolean =
        DraviNoApp.getExistingInstance().userSettings.isAutoDownloadEnabled &&
            serviceManager.defaultService?.isRegisteredUser != true
}
