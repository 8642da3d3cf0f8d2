/*
 * Sets up the launcher activity: a view-model factory whose only entry builds SplashViewModel
 * through ServiceProvider, and inject, which fills the activity's fields. The three nested
 * providers read the core component each time get is called. The factory is built once per
 * component, so every activity injected by the same component shares it. inject reads the
 * application through getExistingInstance, so it relies on the application having been created
 * before the activity is injected.
 */
package module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AndroidViewModelFactory
import app.DraviNoApp
import app.ServiceProvider
import app.bootstrap.AppComponent2
import app.bootstrap.CoreComponent
import app.config.AppConfig
import app.config.UserPreferences
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.oem.SplashViewModel
import injection.Provider

/**
 * The component of the launcher activity and its start-up screens, built from the application
 * component.
 */
class OemComponent(val coreComponent: CoreComponent) {

    /**
     * Asks the component each time get is called, so the view model receives whatever the
     * component holds when the view model is built.
     */
    class AppConfigProvider(val component: AppComponent2) : Provider<AppConfig> {
        override fun get(): AppConfig = component.getBookmarkProvider()
    }

    class UserSettingsProvider(val component: AppComponent2) : Provider<UserPreferences> {
        override fun get(): UserPreferences = component.getKeyboardProvider()
    }

    class ServiceManagerProvider(val component: AppComponent2) : Provider<ServiceManager> {
        override fun get(): ServiceManager = component.getDiskCache()
    }

    /** Builds the splash's view model. */
    @Suppress("UNCHECKED_CAST")
    val viewModelFactory: ViewModelProvider.Factory = AndroidViewModelFactory(
        mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            SplashViewModel::class.java to (ServiceProvider(
                AppConfigProvider(coreComponent),
                UserSettingsProvider(coreComponent),
                ServiceManagerProvider(coreComponent)
            ) as Provider<ViewModel>)
        )
    )

    /** Members injection of the launcher activity. */
    fun inject(main: Main) {
        // The application supplies the profile repository, the URL downloader and the deep-link
        // handler. The core component supplies the remaining fields, apart from the view-model
        // factory.
        val app = DraviNoApp.getExistingInstance()
        // This is the same factory instance for every activity this component injects.
        main.viewModelProvider = viewModelFactory
        main.userProfileRepository = app.userProfileRepository
        main.userPreferences = coreComponent.userPreferences
        main.appConfiguration = coreComponent.appConfig
        main.resourceUrlDownloader = app.resourceUrlDownloader
        main.deepLinking = app.deepLinkHandler
        main.appAnalytics = coreComponent.analytics
        main.serviceManager = coreComponent.serviceManager
        main.remoteConfig = coreComponent.deviceId
        main.accountManager = coreComponent.myLibraryCatalog
    }
}
