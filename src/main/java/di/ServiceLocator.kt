package di

import analytics.Analytics
import android.content.Context
import app.DraviNoApp
import app.articles.ArticleEventUploader
import app.config.AppConfig
import app.config.UserPreferences
import app.download.MyLibraryCatalog
import app.navigation.Router
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.analytics.customprofiles.CustomProfileTracker
import common.SubscriptionManager
import crash.CrashReporter
import dagger.Lazy
import history.HistoryRepository
import o10.a_2 as ValueSubject
import radio.RadioIssueRepository

/**
 * The reader's way to the app's shared objects; each one is the running app's own.
 */
class ServiceLocator private constructor(private val app: DraviNoApp) {

    fun settings(): UserPreferences = app.userSettings

    fun navigator(): Router = app.router

    fun serviceManager(): ServiceManager = app.serviceManager

    fun appConfig(): AppConfig = app.appConfiguration

    fun issueRepository(): MyLibraryCatalog = app.myLibraryCatalog

    fun historyRepository(): HistoryRepository = HistoryRepository()

    fun subscriptionManager(): SubscriptionManager = SubscriptionManager(app.serviceSubscriptions, app.serviceManager)

    val customProfileTracker: Lazy<CustomProfileTracker>
        get() = app.customProfileTracker

    val analytics: Analytics
        get() = Analytics(app.analytics)

    val crashReporter: CrashReporter
        get() = CrashReporter(app.errorReporter)

    /** Extends the links of rich media on the pages with the issue's details. */
    internal val richMediaLinks
        get() = app.kymWebLinkExtender

    /** Uploads the reading sessions of the page reader. */
    val sessionTracker: Lazy<ArticleEventUploader>
        get() = Lazy { app.articleEventUploader }

    val adsSettings: AdsSettings
        get() = AdsSettings.instance

    val radioIssueRepository: RadioIssueRepository
        get() = app.radioIssueRepository

    val context: Context
        get() = app.appContext

    /**
     * The reader's ad settings. In-page ads are shown only where the build's ad set-up allows
     * them; this build loads no ads, so they start switched off.
     */
    class AdsSettings private constructor() {
        val inPageAdsEnabled: ValueSubject<Boolean> = ValueSubject.q(false)

        companion object {
            @JvmField
            val instance = AdsSettings()
        }
    }

    companion object {
        @JvmStatic
        fun instance(): ServiceLocator = ServiceLocator(DraviNoApp.getExistingInstance())
    }
}
