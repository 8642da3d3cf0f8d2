/*
 * Answers each SettingsRepository call from appConfiguration switches, from the preference files
 * and fields held by userSettings, or from the library catalog. Getters for build switches read
 * appConfiguration, which only setLoggingEnabled writes. User choices are read from userSettings
 * fields or straight from mainPrefs with a default. Setters write through the edit extension; some
 * also set the matching userSettings field so later reads see the change at once, while others
 * only store the key. Library sync, stale-issue removal and unregistering issues are handed to
 * TaskRunner.instance, and onboarding resets post an OnboardingEvent on EventBus.
 */
package app.devsettings

import android.content.Context
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import app.api.NdRequest
import app.core.StorageUtils
import app.core.SubscriptionState
import app.layout.MultiHandler
import app.feed.FeedViewHolderFactory
import ch.laregione.app.R
import androidx.core.content.edit
import app.cache.EventBus
import app.config.AppConfig
import app.config.DeviceId
import app.config.UserPreferences
import app.core.TaskRunner
import app.download.MyLibraryCatalog
import app.download.ListRefreshTask as RemoveStaleReportedIssuesTask
import download.SyncLibraryTask
import java.io.File
import onboarding.OnboardingEvent
import t80.a_2
import app.feed2.AccountManager

class PreferencesSettings(
    val userSettings: UserPreferences,
    val appConfiguration: AppConfig,
    val myLibraryCatalog: MyLibraryCatalog,
    val translationRepository: AccountManager,
    val generalInfo: DeviceId
) : SettingsRepository {

    /**
     * Built once at construction from the newsfeed flag, so the same index can name different
     * screens: with the newsfeed on, index 1 is Newsfeed and 2 is LocalStore; with it off, 1 is
     * LocalStore. Stored start-screen names are looked up here by indexOf.
     */
    val startActivities: List<String> =
        if (appConfiguration.featureFlags.isNewsfeedEnabled) {
            listOf(
                "MyLibrary",
                "Newsfeed",
                "LocalStore",
                "MyPublications"
            )
        } else {
            listOf(
                "MyLibrary",
                "LocalStore",
                "MyPublications"
            )
        }

    /**
     * Held only in memory and starting false, so a value set by setDebugEnabled or toggleDebug is
     * lost with this instance.
     */
    @JvmField
    var debugEnabled = false

    /**
     * Either source turns debugging on: while userSettings.isDebugMode is true, setting the
     * in-memory flag to false still leaves this returning true.
     */
    override fun isDebugEnabled(): Boolean = debugEnabled || userSettings.isDebugMode

    override fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    override fun toggleDebug() {
        debugEnabled = !debugEnabled
    }

    override fun isPremium(): Boolean = appConfiguration.appMode.isSmartEdition

    override fun isBetaBuild(): Boolean = appConfiguration.isBeta

    override fun isLoggingEnabled(): Boolean = appConfiguration.featureFlags.isLoggingEnabled

    override fun isTranslationEnabled(): Boolean = appConfiguration.featureFlags.isTranslateEnabled

    override fun isTranslationAvailable(): Boolean = translationRepository.hasAnyTypeEnabled()

    override fun isAdsDisabled(): Boolean = !appConfiguration.advertisementSettings.isAdvertisementDisplayEnabled

    override fun isCloudSyncEnabled(): Boolean {
        return appConfiguration.settingsOption.isSubscriptionChangeAllowed
    }

    /**
     * A missing smart_zoom key reads as true, so smart zoom stays on until the user switches it
     * off.
     */
    override fun isSmartZoom(): Boolean = userSettings.mainPrefs.getBoolean("smart_zoom", true)

    override fun setSmartZoom(enabled: Boolean) {
        userSettings.mainPrefs.edit { putBoolean("smart_zoom", enabled) }
    }

    override fun isSingleTapZoom(): Boolean = userSettings.singleTapZoom

    override fun setSingleTapZoomEnabled(enabled: Boolean) {
        // The field is set as well as the stored key, so isSingleTapZoom and isFullScreenEnabled
        // see the change at once.
        userSettings.singleTapZoom = enabled
        userSettings.mainPrefs.edit { putBoolean("single_tap_zoom", enabled) }
    }

    /**
     * True only when the build is neither the smart edition nor SDK mode; isPaidPlanLocked makes
     * the same test.
     */
    override fun isFreeAccess(): Boolean {
        val appMode = appConfiguration.appMode
        return !appMode.isSmartEdition && !appMode.isSdkMode
    }

    override fun isShowAccordionAuto(): Boolean = userSettings.showAccordionAuto

    override fun getDefaultStartIndex(): Int {
        val defaultStartActivity = userSettings.userStartActivity
        // indexOf gives -1 when the stored name is not in the list, for instance Newsfeed saved
        // while the newsfeed flag is now off.
        return startActivities.indexOf(defaultStartActivity)
    }

    override fun isDataAccessWifi(): Boolean = userSettings.isDataAccessWifi

    override fun setDataAccessWifi(enabled: Boolean) {
        // Only the stored key is written here; no field of userSettings is set, unlike in
        // setShowAccordionAuto below.
        userSettings.mainPrefs.edit { putBoolean("data_access_wifi", enabled) }
    }

    override fun isHighlightFullScreen(): Boolean = userSettings.showHighlightFullScreen

    override fun setShowAccordionAuto(enabled: Boolean) {
        userSettings.apply {
            showAccordionAuto = enabled
            mainPrefs.edit { putBoolean("show_accordion_auto", enabled) }
        }
    }

    override fun setShowHighlightFullScreen(enabled: Boolean) {
        userSettings.apply {
            showHighlightFullScreen = enabled
            mainPrefs.edit { putBoolean("show_highlight_full_screen", enabled) }
        }
    }

    override fun setTheme(theme: Int) {
        // Writes only on a real change, so choosing the current theme again leaves the stored
        // prefs untouched.
        if (userSettings.theme != theme) {
            userSettings.theme = theme
            userSettings.mainPrefs.edit { putInt("theme", theme) }
        }
    }

    override fun getTheme(): Int = userSettings.theme

    override fun getFontSizeLabels(): ArrayList<String> {
        val sequences = userSettings.postponeSleepLabels
        val list = ArrayList<String>(6)
        for (i in 0 until 6) {
            list.add(sequences[i].toString())
        }
        return list
    }

    override fun getThemeLabel(): String {
        val sequences = userSettings.themeLabels
        // getOrNull keeps an out-of-range theme from throwing, but toString on the null result
        // gives the text "null", so theme 5 with three labels returns "null".
        return sequences.getOrNull(userSettings.theme).toString()
    }

    override fun setPostponeSleep(pos: Int) {
        // pos indexes POSTPONE_SLEEP_VALUES directly, so a position outside it throws. The chosen
        // value is kept in the field and stored as a long.
        val sleepTime = UserPreferences.POSTPONE_SLEEP_VALUES[pos]
        userSettings.apply {
            postponeSleep = sleepTime
            mainPrefs.edit { putLong("postpone_sleep", sleepTime) }
        }
    }

    override fun getThemeNames(): ArrayList<String> {
        val sequences = userSettings.themeLabels
        val list = ArrayList<String>(3)
        // Reads exactly the first three labels, so themeLabels must hold at least three entries.
        for (i in 0 until 3) {
            list.add(sequences[i].toString())
        }
        return list
    }

    override fun getSortOrder(): Int = userSettings.postponeSleepIndex

    override fun getAutoCleanup(): Int = userSettings.autoCleanup

    override fun setAutoCleanup(delay: Int) {
        userSettings.apply {
            // The stored value is written only when delay differs from autoCleanup, yet the
            // removal task below is queued on every call.
            if (delay != autoCleanup) mainPrefs.edit { putInt("auto_cleanup", delay) }
        }
        TaskRunner.instance.execute(RemoveStaleReportedIssuesTask(myLibraryCatalog))
    }

    /** Row 0 of the clean-up dialog keeps issues for ever; the others are [RETENTION_DAYS] in order. */
    override fun setCleanupRetentionDays(option: Int) {
        // Option 0 gives -1, option 2 gives RETENTION_DAYS[1] (7 days) and option 5 gives 60. Any
        // option above 5, or below 0, throws IndexOutOfBoundsException.
        setAutoCleanup(if (option == 0) -1 else RETENTION_DAYS[option - 1])
    }

    override fun getAutoCleanupLabel(): String {
        val sequences = userSettings.postponeSleepLabels
        return sequences.getOrNull(userSettings.postponeSleepIndex).toString()
    }

    override fun syncLibrary() {
        TaskRunner.instance.execute(SyncLibraryTask(myLibraryCatalog))
    }

    override fun isKeepScreenOn(): Boolean = userSettings.isNewArticleView

    override fun setNewArticleView(enabled: Boolean) {
        userSettings.mainPrefs.edit { putBoolean("new_article_view", enabled) }
    }

    override fun isZoomEnabled(): Boolean = userSettings.isUseLocalTts

    override fun setUseLocalTts(enabled: Boolean) {
        userSettings.mainPrefs.edit { putBoolean("use_local_tts", enabled) }
    }

    override fun isSubscriptionActive(): Boolean = appConfiguration.appMode.isSdkMode

    override fun setSubscriptionCountry(country: String) {
        // The literal "reset" removes the key instead of being stored, so no country can be saved
        // under that name.
        if (country == "reset") {
            userSettings.mainPrefs.edit { remove("subscription_country") }
        } else {
            userSettings.mainPrefs.edit { putString("subscription_country", country) }
        }
    }

    // Stores the value as the first type it parses as: long, float, boolean, then string.
    override fun setPreference(key: String, value: String) {
        // An integer such as "42" is stored as a long, and "1.5" as a float. Text that reads
        // "true" or "false" in any case is stored as a boolean, and any other text as a string.
        val prefs = userSettings.mainPrefs
        try {
            // The order of attempts decides the type: "1" parses as a long and never reaches the
            // boolean step. A number beyond the long range, such as 9223372036854775808, fails
            // here and is stored as a float.
            prefs.edit { putLong(key, value.toLong()) }
        } catch (e1: NumberFormatException) {
            // Each failed parse is passed to a_2.a before the next attempt.
            a_2.a(e1)
            try {
                // toFloat uses Java's float parsing, so text such as "NaN", "Infinity" or "2f" is
                // also stored as a float.
                prefs.edit { putFloat(key, value.toFloat()) }
            } catch (e2: NumberFormatException) {
                a_2.a(e2)
                try {
                    prefs.edit { putBoolean(key, value.lowercase().toBooleanStrict()) }
                } catch (e3: IllegalArgumentException) {
                    a_2.a(e3)
                    // Reached only when all three parses fail, for example for "yes" or "1.2.3".
                    prefs.edit { putString(key, value) }
                }
            }
        }
    }

    override fun isSearchEnabled(): Boolean = appConfiguration.settingsOption.isDataStoragePathEnabled

    override fun isOfflineSyncEnabled(): Boolean {
        return appConfiguration.settingsOption.isPostponeSleepEnabled
    }

    override fun isDownloadEnabled(): Boolean {
        return appConfiguration.settingsOption.isDeviceAccountManagementEnabled
    }

    override fun isSyncEnabled(): Boolean = appConfiguration.settingsOption.isRadioSupport

    override fun isAudioEnabled(): Boolean = appConfiguration.settingsOption.isFullscreenEnabled

    override fun isVoiceInputEnabled(): Boolean =
        appConfiguration.settingsOption.isBackgroundUpdatesEnabled

    override fun isBookmarksEnabled(): Boolean = appConfiguration.featureFlags.isBookmarksEnabled

    override fun isNotificationsEnabled(): Boolean =
        appConfiguration.settingsOption.isInfoEnabled &&
                appConfiguration.settingsOption.isTipsEnabled

    /**
     * A missing auto_delivery key reads as false; isAutoDownloadEnabled returns this same value.
     */
    override fun isIxnoTor(): Boolean = userSettings.mainPrefs.getBoolean("auto_delivery", false)

    override fun setSyncEnabled(enabled: Boolean) {
        userSettings.setIxnoTor(enabled, isManual = true)
    }

    override fun getSelectedDir(): File? = userSettings.selectedDir

    override fun isCustomStorage(): Boolean = userSettings.selectedDir != null

    override fun setSelectedDir(dir: File?) {
        userSettings.apply {
            selectedDir = dir
            // A null dir removes the stored path rather than storing an empty one, and the null
            // field is what makes isCustomStorage return false.
            if (dir != null) mainPrefs.edit { putString("selected_dir", dir.absolutePath) }
            else mainPrefs.edit { remove("selected_dir") }
        }
    }

    override fun isNewsfeedEnabled(): Boolean = appConfiguration.featureFlags.isNewsfeedEnabled

    override fun getFeedbackUrl(): String = appConfiguration.settingsOption.prefFeedbackEmail

    override fun isDebugModeAllowed(): Boolean = userSettings.isDebugMode

    override fun markDebugRated() {
        userSettings.mainPrefs.edit { putBoolean("debug_rate", true) }
    }

    override fun isUseInternalMemory(): Boolean {
        return userSettings.mainPrefs.getBoolean("DraviNo.UseInternalMemory", false)
    }

    override fun setUseInternalMemory(enabled: Boolean) {
        userSettings.mainPrefs.edit { putBoolean("DraviNo.UseInternalMemory", enabled) }
    }

    override fun isLibraryCatalogEmpty(): Boolean = myLibraryCatalog.items.isEmpty()

    override fun clearHotspot() {
        // Clears the separate "Hotspot" prefs file; mainPrefs is not touched.
        userSettings.context.getSharedPreferences("Hotspot", Context.MODE_PRIVATE).edit { clear() }
    }

    override fun getStartActivityIndex(): Int {
        val defaultStartActivity = userSettings.userStartActivity
        return startActivities.indexOf(defaultStartActivity)
    }

    override fun setStartActivity(index: Int) {
        // An index outside the list, such as -1 or 4, falls back to MyLibrary.
        val activity = startActivities.getOrNull(index) ?: "MyLibrary"
        userSettings.mainPrefs.edit {
            putString("user_start_activity", activity)
            // Written in the same edit block as the start activity, so both values are saved
            // together.
            putInt("user_start_activity_ask", 0)
        }
    }

    override fun toggleScreenLock() {
        userSettings.apply {
            // The current value defaults to true, so with no stored key the first toggle writes
            // false.
            mainPrefs.edit { putBoolean("screen_lock", !mainPrefs.getBoolean("screen_lock", true)) }
        }
    }

    override fun resetOnboarding() {
        userSettings.apply {
            statePrefs.edit {
                // The three onboarding keys are removed in one edit, chained on the editor that
                // each remove returns.
                remove("show_onboarding_experiment_state")
                    .remove("need_show_onboarding")
                    .remove("is_onboarding_passed")
            }
            statePrefs.edit {
                // Both banner dates are set to Long.MIN_VALUE rather than removed, each in its own
                // edit.
                putLong("start_show_try_onboarding_banner_date", Long.MIN_VALUE)
            }
            statePrefs.edit {
                putLong("start_banner_rotation_date", Long.MIN_VALUE)
            }
        }
        EventBus.accept(OnboardingEvent(2))
    }

    override fun resetOnboardingAndReload() {
        userSettings.apply {
            statePrefs.edit {
                remove("show_onboarding_experiment_state")
                remove("need_show_onboarding")
                remove("is_onboarding_passed")
            }
            // Runs after the keys are removed, so it works on the cleared onboarding state. Unlike
            // resetOnboarding, this leaves the banner dates as they are.
            initOnboardingFlags()
        }
        EventBus.accept(OnboardingEvent(0))
    }

    override fun clearCache() {
        // Only tipsPrefs is cleared; mainPrefs and statePrefs keep their values.
        userSettings.tipsPrefs.edit { clear() }
    }

    override fun getUserAgent(): String? {
        return generalInfo.userAgent
    }

    override fun isPaidPlanLocked(): Boolean {
        val appMode = appConfiguration.appMode
        return !appMode.isSmartEdition && !appMode.isSdkMode
    }

    override fun getPostponeSleep(): Int = userSettings.postponeSleepIndex

    /** The names of the servers the developer settings can switch to. */
    override fun getServerNames(): ArrayList<*> = ArrayList(NdRequest.serverUrls.keys)

    override fun getStartActivity(): Int = getStartActivityIndex()

    /** The folders issues can be stored in: internal storage and every mounted external volume. */
    override fun getStorageDirs(): ArrayList<*> {
        // The default internal dir always comes first, at index 0.
        val dirs = ArrayList<File>()
        dirs.add(StorageUtils.getDefaultStorageDir(true))
        // The platform returns null entries for volumes that are not currently available;
        // filterNotNullTo drops them and appends the rest after the internal dir.
        userSettings.context.getExternalFilesDirs(null)?.filterNotNullTo(dirs)
        return dirs
    }

    override fun getTextSize(): Int = userSettings.textViewScaleNative

    override fun setTextSize(value: Int) {
        userSettings.mainPrefs.edit { putInt("text_view_scale_native", value) }
    }

    override fun getVersionName(): String {
        val context = userSettings.context
        return try {
            // Both a null versionName and a package that cannot be found give an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Analytics here and crash reporting below both default to on when their keys are missing.
     */
    override fun isAnalyticsEnabled(): Boolean = userSettings.mainPrefs.getBoolean("analytics_enabled", true)

    override fun isCrashReportingEnabled(): Boolean = userSettings.mainPrefs.getBoolean("crash_reporting_enabled", true)

    override fun isAutoDownloadEnabled(): Boolean = isIxnoTor()

    override fun isCommentsEnabled(): Boolean = appConfiguration.featureFlags.isCommentsEnabled

    override fun isHotspotActive(): Boolean = appConfiguration.featureFlags.isHotspotsEnable

    override fun isNewArticleView(): Boolean = userSettings.isNewArticleView

    /**
     * Compares with the DARK ordinal, so any other stored theme, not just LIGHT, counts as day
     * mode.
     */
    override fun isNightMode(): Boolean = userSettings.theme == UserPreferences.ThemeMode.DARK.ordinal

    override fun setNightMode(enabled: Boolean) {
        // Turning night mode off always selects LIGHT, even if another theme was set before;
        // setTheme skips the write when the value is unchanged.
        setTheme(if (enabled) UserPreferences.ThemeMode.DARK.ordinal else UserPreferences.ThemeMode.LIGHT.ordinal)
    }

    override fun isOnboardingShown(): Boolean = userSettings.isOnboardingPassed

    /**
     * Reads the system's notification setting for this app, not a stored preference, so it has no
     * setter here.
     */
    override fun isPushEnabled(): Boolean = NotificationManagerCompat.from(userSettings.context).areNotificationsEnabled()

    override fun isShowHighlightFullScreen(): Boolean = userSettings.showHighlightFullScreen

    override fun isSingleTapZoomEnabled(): Boolean = userSettings.singleTapZoom

    override fun isTablet(): Boolean = FeedViewHolderFactory.isTablet()

    override fun isTextViewDefault(): Boolean = userSettings.isNewArticleView

    override fun isUseLocalTts(): Boolean = userSettings.isUseLocalTts

    override fun putString(key: String, value: String) {
        userSettings.mainPrefs.edit { putString(key, value) }
    }

    /** Drops every stored setting; the defaults apply from the next start. */
    override fun resetSettings() {
        // Only mainPrefs is cleared. statePrefs, tipsPrefs and the Hotspot file are left as they
        // are, and fields already set on userSettings are not reset here.
        userSettings.mainPrefs.edit { clear() }
    }

    /** Starts the app anew: its launcher activity as a new task. */
    override fun restartApp() {
        val context = userSettings.context
        // Returns without restarting when the package has no launch intent.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK lets the activity start from a context that need not be an activity. CLEAR_TASK
        // removes the existing task's activities first, so the launcher activity is the only one
        // left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    override fun setLanguage(language: String) {
        userSettings.mainPrefs.edit { putString("language", language) }
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        // Sets the live flag as well as the stored key, so isLoggingEnabled changes at once; this
        // is the only write to appConfiguration in this class.
        appConfiguration.featureFlags.isLoggingEnabled = enabled
        userSettings.mainPrefs.edit { putBoolean("logging_enabled", enabled) }
    }

    override fun setDebugModeEnabled(enabled: Boolean) {
        userSettings.mainPrefs.edit { putBoolean("debug_mode", enabled) }
    }

    /** Clearing data would also clear the host app's data in SDK mode, so it is offered only outside it. */
    override fun isDataManagementAvailable(): Boolean = !appConfiguration.appMode.isSdkMode

    override fun clearApplicationData(option: Int) {
        val context = userSettings.context
        when (option) {
            // Option 0 deletes just the cache dir; options other than 0, 1 and 2 do nothing.
            0 -> context.cacheDir.deleteRecursively()
            1 -> {
                context.cacheDir.deleteRecursively()
                // Unregistering every issue in itemsCopy is handed to TaskRunner.instance after
                // the cache is deleted.
                TaskRunner.instance.execute(Runnable {
                    for (issue in myLibraryCatalog.itemsCopy) {
                        issue.unregister()
                    }
                })
            }
            // clearApplicationUserData wipes all of the app's data, preferences included, and the
            // system then stops the app, so nothing after this call can be relied on.
            2 -> (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
        }
    }

    /** The theme can be picked when the build offers the light and dark variants of its theme. */
    override fun isThemeSelectionAvailable(): Boolean = appConfiguration.appMode.isSecondaryTheme.not()

    override fun isHotspotSectionEnabled(): Boolean = appConfiguration.featureFlags.isHotspotsEnable

    override fun isInformationSectionEnabled(): Boolean = appConfiguration.settingsOption.isInfoEnabled

    /** The "for publishers" contact only exists outside SDK mode. */
    override fun isPublishersSectionEnabled(): Boolean = !appConfiguration.appMode.isSdkMode

    override fun isSmartZoomAvailable(): Boolean = appConfiguration.settingsOption.isSmartZoomEnabled

    override fun isSmartFlowAvailable(): Boolean = appConfiguration.featureFlags.isSmartFlowEnabled

    override fun isTtsAvailable(): Boolean = appConfiguration.settingsOption.isLocalTTSAvailable

    /** Full screen is the reader's single_tap_zoom flag, the one its menu's Full screen switches. */
    override fun isFullScreenEnabled(): Boolean = userSettings.singleTapZoom

    override fun setFullScreenEnabled(enabled: Boolean) {
        // Delegates so that both the singleTapZoom field and its stored key change.
        setSingleTapZoomEnabled(enabled)
    }

    override fun isFullScreenHighlightAvailable(): Boolean = appConfiguration.settingsOption.isFullscreenHighlightsEnabled

    override fun isHotspotSupported(): Boolean = appConfiguration.featureFlags.isHotspotsEnable

    /** Back issues can only be cleaned up where issues are downloaded, which SDK mode leaves to its host. */
    override fun shouldShowHotspot(): Boolean = !appConfiguration.appMode.isSdkMode

    override fun getTipsTitleArgument(): String = userSettings.context.getString(R.string.app_name)

    override fun isLTC(): Boolean = appConfiguration.settingsOption.showTimeLimitedLicenseDialog

    override fun isLoggedIn(): Boolean = userSettings.isLoggedIn()

    /**
     * A missing service or subscription gives false through the == true comparison.
     */
    override fun isTrial(): Boolean = MultiHandler.currentService()?.subscription?.hasTrial == true

    override fun isTrialNearEnd(): Boolean {
        val subscription = MultiHandler.currentService()?.subscription ?: return false
        // Only a trial counts, and only once its days left reach minTrialDays: with minTrialDays
        // 3, 2 or 3 days left gives true and 4 gives false.
        return subscription.hasTrial &&
                SubscriptionState.daysUntil(subscription.expiryDate) <= appConfiguration.catalogSettings.minTrialDays
    }

    companion object {
        /** The retention choices of the clean-up dialog, in days (as SettingsAllViewModel.retentionDays lists them). */
        @JvmField
        val RETENTION_DAYS = listOf(3, 7, 14, 30, 60)
    }
}
