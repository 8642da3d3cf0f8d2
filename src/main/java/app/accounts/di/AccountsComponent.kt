package app.accounts.di

import app.DraviNoApp
import app.account3.AccountDetailsFragment
import app.analytics.CompositeAnalyticsTracker
import app.auth2.AuthorizationManager
import app.books2.ClientConfig
import app.config.AppConfig
import authorization.EmailConsentFragment
import app.store.UserProfileRepository
import provision.ValueProvider

/**
 * The accounts area's component: the sign-in, accounts, account details and e-mail consent
 * screens take their view model factory and services from it.
 */
interface AccountsComponent {

    fun inject(fragment: AccountDetailsFragment)

    fun inject(fragment: EmailConsentFragment)

    /** The device authorization manager (register, register by key, unregister). */
    class AuthorizationManagerProvider : ValueProvider<AuthorizationManager> {
        override fun get(): AuthorizationManager = DraviNoApp.getExistingInstance().serviceRepository
    }

    class AppConfigProvider : ValueProvider<AppConfig> {
        override fun get(): AppConfig = DraviNoApp.getExistingInstance().appConfiguration
    }

    class AnalyticsTrackerProvider : ValueProvider<CompositeAnalyticsTracker> {
        override fun get(): CompositeAnalyticsTracker = DraviNoApp.getExistingInstance().analytics
    }

    /** The client config: the sign-in systems and the server's UI settings. */
    class ClientConfigProvider : ValueProvider<ClientConfig> {
        override fun get(): ClientConfig = DraviNoApp.getExistingInstance().licenseRepository
    }

    /** The user's profile repository (photo, personal info). */
    fun userProfileRepository(): UserProfileRepository

    /** Holds the one component of the process, made when first asked for. */
    object Instance {
        val component: AccountsComponent by lazy { AccountsComponentImpl() }
    }

    /** The same component under the name the user-info dialog reads it by. */
    object Holder {
        val component: AccountsComponent
            get() = Instance.component
    }

    companion object {
        val component: AccountsComponent
            get() = Instance.component
    }
}
