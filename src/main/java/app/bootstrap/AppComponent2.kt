package app.bootstrap

import android.content.Context
import app.ads.placeholder.ViewFactory
import app.analytics.CompositeAnalyticsTracker
import app.api.TrialEligibilityLoader
import app.books2.ServiceSubscriptions
import app.config.AppConfig
import app.config.DeviceId
import app.config.UserPreferences
import app.core.DatabaseHelper
import app.core.StringProvider
import app.db.tables.NewspaperDao
import app.download.MyLibraryCatalog
import app.feed2.AccountManager
import app.hotspot.HotspotManager
import app.reading.layout.PageChooser
import app.request2.NetworkClient
import app.runtime.DeviceInfo
import app.store.IssueFetcher
import com.evsanor.dravino.android.core.ServiceManager
import app.permissions.PermissionHelperWrapper

/**
 * The application-level services that the screen components are built from. Each screen
 * component reads its dependencies from here; [CoreComponent] is the implementation.
 */
interface AppComponent2 {
    /** The application context. */
    fun getNotificationProvider(): Context

    fun getDiskCache(): ServiceManager

    fun getColorProvider(): StringProvider

    fun billingProvider(): DeviceId

    fun getBookmarkProvider(): AppConfig

    fun getKeyboardProvider(): UserPreferences

    fun feedProvider(): DatabaseHelper

    fun getLocaleProvider(): MyLibraryCatalog

    fun deepLinkProvider(): CompositeAnalyticsTracker

    fun getPageLoaderProvider(): PermissionHelperWrapper

    fun getCacheProvider(): HotspotManager

    fun downloadManagerProvider(): ServiceSubscriptions

    fun getBlockProvider(): NetworkClient

    fun articleProvider(): NewspaperDao

    fun getDataBlockProvider(): DeviceInfo

    fun getLocationProvider(): IssueFetcher

    fun dataSourceModule(): TrialEligibilityLoader

    fun getPageChooser(): PageChooser

    /** The factory of the ad placeholder views. */
    fun bookmarkRepository(): ViewFactory

    /** The auto-translation settings. */
    fun cacheProvider(): AccountManager

    /** The ads configuration and the ad units loaded for it. */
    fun adsRepository(): ads.AdsRepository

    /** Members injection of the trial offer (TrialPresenter's constructor asks for it). */
    fun inject(presenter: app.dialog.TrialPresenter)
}
