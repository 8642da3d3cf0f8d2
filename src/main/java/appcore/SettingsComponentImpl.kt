/*
 * Wires up the settings screens. A settings repository, built on first use, is shared by both view
 * models in the factory map and by the storage helper given to the settings fragment. Each view
 * model is only built when the factory is asked for its class. inject sets four of the fragment's
 * fields, so it must run before the fragment reads any of them.
 */
package appcore

import androidx.lifecycle.ViewModelProvider
import app.bootstrap.AppComponent2
import app.feed.FeedViewHolderFactory
import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.devsettings.DebugModeSettings
import app.devsettings.MirovikSettings
import app.devsettings.PreferencesSettings
import app.devsettings.SettingsRepository
import app.listeners2.SettingsViewModel
import app.settings.SettingsAllViewModel
import app.settings.SettingsFragment
import app.settings.SettingsStorageHelper
import inject.Providers
import injection.Provider
import injection.ProviderMapFactory
import permission.PermissionHelper
import provider.SwitchingProvider

class SettingsComponentImpl(
    val feedFactory: FeedViewHolderFactory,
    val featureFlags: FeatureFlags,
    val registry: ActivityRegistry,
    val httpServiceConnections: EmptyHttpServiceConnections,
    val settingsModule: SettingsModule,
    override val appComponent: AppComponent2
) : SettingsComponent {
    /** What the settings screens read and change: the reader's preferences and the app's state. */
    private val settingsRepository: SettingsRepository by lazy {
        // Kotlin's lazy builds this once and then reuses it, so the settings list, the settings
        // host and the storage helper all read and change one repository instance.
        PreferencesSettings(
            appComponent.getKeyboardProvider(), appComponent.getBookmarkProvider(), appComponent.getLocaleProvider(),
            appComponent.cacheProvider(), appComponent.billingProvider()
        )
    }

    /**
     * The factory of the settings screens' view models: the settings list's (its repository, the
     * analytics, the hot spot settings and the debug session settings) and the settings host's.
     */
    val viewModelFactoryProvider: q10.a_2<ViewModelProvider.Factory> = Providers.memoize(
        SwitchingProvider(
            ProviderMapFactory<Class<*>, ViewModel>(
                linkedMapOf<Class<*>, Any>(
                    SettingsAllViewModel::class.java to Provider {
                        // Looked up when this view model is created, not when the component is
                        // built; the server list comes from the application's own component, while
                        // the rest comes from this component's.
                        val app = DraviNoApp.getExistingInstance()
                        SettingsAllViewModel(
                            settingsRepository,
                            appComponent.deepLinkProvider(),
                            MirovikSettings(appComponent.getCacheProvider()),
                            DebugModeSettings(
                                appComponent.getKeyboardProvider(), app.appComponent.serverList,
                                app.resourceUrlDownloader, app.serviceRepository, appComponent.getDiskCache()
                            )
                        )
                    },
                    SettingsViewModel::class.java to Provider { SettingsViewModel(settingsRepository) }
                )
            ),
            2
        )
    )

    /**
     * Each call builds a new storage helper and a new permission helper for the fragment. The
     * repository is the shared one, so changes made through the helper are the ones both view
     * models see.
     */
    override fun inject(fragment: SettingsFragment) {
        // This one value is passed to both the storage helper and the permission helper.
        val context = appComponent.getNotificationProvider()
        fragment.viewModelProvider = viewModelFactoryProvider.get()
        fragment.settingsStorageHelper = SettingsStorageHelper(context, settingsRepository)
        fragment.preferences = appComponent.getKeyboardProvider()
        fragment.permissionHelper = PermissionHelper(context)
    }
}
