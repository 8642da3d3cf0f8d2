/*
 * Builds the accounts area's view models and fills the fields of two screens from the running
 * application's services. Each map entry pairs a view model class with a Provider whose lambda
 * constructs that view model, and the whole map goes to an AndroidViewModelFactory. Services are
 * fetched through the app getter at the moment a provider or inject runs, so the application
 * instance must already exist by then. Both factory properties are the same Provider object, and
 * each of its get calls builds a new factory over the one shared map.
 */
package app.accounts.di

import accountmenu.AccountItemMapper
import accountmenu.SessionSettings
import accounts.AccountPresenter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AndroidViewModelFactory
import app.DraviNoApp
import app.account3.AccountDetailsFactory
import app.account3.AccountDetailsFragment
import app.account3.ProfileViewModel
import app.accounts.menu.AccountsMenuViewModel
import app.api.TrialEligibilityLoader
import app.core.AppDialogs
import app.di4.RegistrationViewModel
import app.listeners.SignInViewModel
import app.store.UserProfileRepository
import authorization.AuthorizationViewModel
import authorization.ConsentViewModel
import authorization.EmailConsentFragment
import injection.Provider

/**
 * Builds the accounts area's objects from the application's services: one view model factory
 * for every screen of the area, and the injection of the screens that take fields.
 */
class AccountsComponentImpl : AccountsComponent {

    /**
     * Fetched anew on every access rather than stored, so the component keeps no reference to the
     * application.
     */
    private val app: DraviNoApp
        get() = DraviNoApp.getExistingInstance()

    /**
     * The map is built with the component, but no lambda runs until its Provider is asked.
     * Services are read then, not at construction. A key must be the exact class a screen requests
     * from the factory.
     */
    private val viewModels: Map<Class<out ViewModel>, Provider<ViewModel>> = mapOf<Class<out ViewModel>, Provider<ViewModel>>(
        AccountPresenter::class.java to Provider {
            AccountPresenter(
                app.serviceReachability,
                TrialEligibilityLoader(app.serviceManager),
                app.analytics,
                app.serviceRepository,
                app.licenseRepository
            )
        },
        AccountsMenuViewModel::class.java to Provider {
            AccountsMenuViewModel(
                SessionSettings(AccountItemMapper(app.serviceReachability)),
                app.userSettings,
                app.serviceManager,
                app.serviceSubscriptions,
                app.serviceReachability,
                app.analytics
            )
        },
        ProfileViewModel::class.java to Provider {
            // The view model for this key is whatever AccountDetailsFactory.get returns. Its four
            // value providers each fetch their service from the app only when asked.
            AccountDetailsFactory(
                AccountsComponent.AuthorizationManagerProvider(),
                AccountsComponent.AppConfigProvider(),
                AccountsComponent.AnalyticsTrackerProvider(),
                AccountsComponent.ClientConfigProvider()
            ).get()
        },
        AuthorizationViewModel::class.java to Provider {
            AuthorizationViewModel(
                app.analytics,
                app.appConfiguration,
                app.deviceId,
                app.serviceManager,
                app.serviceRepository,
                app.licenseRepository
            )
        },
        RegistrationViewModel::class.java to Provider {
            RegistrationViewModel(app.analytics, app.appConfiguration, app.deviceId, app.userSettings, app.serviceManager)
        },
        SignInViewModel::class.java to Provider {
            SignInViewModel(app.licenseRepository, app.serviceManager, app.deviceId, app.analytics)
        },
        ConsentViewModel::class.java to Provider {
            ConsentViewModel(app.serviceManager, app.analytics)
        }
    )

    /** One factory for every view model of the accounts area. */
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> =
        Provider { AndroidViewModelFactory(viewModels) }

    /** The same factory, under the name the accounts menu reads. */
    val viewModelProvider: Provider<ViewModelProvider.Factory> = viewModelFactoryProvider

    /**
     * Looked up on every get, so callers see the app's dialogs as they are at that moment.
     */
    val userNotificationProvider: Provider<AppDialogs> = Provider { app.appDialogs }

    val userProfileRepositoryProvider: Provider<UserProfileRepository> = Provider { app.userProfileRepository }

    override fun inject(fragment: AccountDetailsFragment) {
        // Each injection gets its own new factory instance, built from the same shared map.
        fragment.viewModelProvider = viewModelFactoryProvider.get()
        fragment.accountRepository = app.serviceManager
        fragment.analytics = app.userProfileRepository
    }

    /**
     * Goes through the provider, so each call reads the application's repository anew.
     */
    override fun userProfileRepository(): UserProfileRepository = userProfileRepositoryProvider.get()

    override fun inject(fragment: EmailConsentFragment) {
        fragment.viewModelProvider = viewModelFactoryProvider.get()
        fragment.appConfiguration = app.appConfiguration
    }
}
