package di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.analytics.CompositeAnalyticsTracker
import app.bootstrap.CoreComponent
import app.config.AppConfig
import app.config.UserPreferences
import app.hotspot.HotspotManager
import app.publications.hub.HubUseCase
import app.catalog2.Category
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import ads.AdsRepository
import app.core.ServiceReachability
import app.ui.dialogs.AutoTranslateViewModel
import com.evsanor.dravino.android.core.ServiceManager
import dagger.Lazy
import javax.inject.Provider
import session.SessionState
import tracking.EventTracker

/**
 * The app's component as screens see it: the shared objects of the running app, taken from its
 * core component.
 */
class AppComponent private constructor(private val app: DraviNoApp) {

    val coreComponent: CoreComponent
        get() = app.component

    /** The user's session state. */
    val userSessionProvider: Lazy<SessionState>
        get() = app.appSessionProvider

    val analytics: CompositeAnalyticsTracker
        get() = coreComponent.analytics

    val appConfig: AppConfig
        @JvmName("appConfigValue") get() = coreComponent.appConfig

    /**
     * Ad event tracking is not set up in this build, so the tracker is absent and its callers only
     * log that.
     */
    val eventTrackerProvider: Provider<EventTracker>?
        get() = null

    /** Makes the view models that screens take from the component. */
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(AutoTranslateViewModel::class.java)) {
                    return AutoTranslateViewModel(coreComponent.autoTranslation, coreComponent.analytics) as T
                }
                return modelClass.getDeclaredConstructor().newInstance()
            }
        }
    }

    fun getAppConfig(): AppConfig = appConfig

    fun getServiceManager(): ServiceManager = app.serviceManager

    fun getServiceReachability(): ServiceReachability = app.serviceReachability

    /** The application context. */
    val context: Context
        get() = app

    fun getUserSettings(): UserPreferences = app.userSettings

    /** Reads the catalog's categories (and regions) for a filter from the app's catalog database. */
    fun getCategoriesRepository(): CategoriesRepository = CategoriesRepository(HubUseCase(app.newspaperDao))

    /** The catalog categories of a filter, read through the hub's catalog queries. */
    class CategoriesRepository(private val useCase: HubUseCase) {
        fun getCategories(filter: NewspaperFilter, regions: Boolean, includeEmpty: Boolean): List<Category> =
            useCase.queryCategories(filter, regions, includeEmpty)
    }

    /** Decides which titles the device may open here (hotspot access). */
    fun getAccessConfig(): HotspotManager = app.hotspotController

    /** The ad units configured for the app's screens. */
    val ads: AdsRepository
        get() = app.adsRepository

    companion object {
        private var instance: AppComponent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppComponent {
            val app = DraviNoApp.getExistingInstance()
            val current = instance
            if (current != null && current.app === app) {
                return current
            }
            return AppComponent(app).also { instance = it }
        }
    }
}
