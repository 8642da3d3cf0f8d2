package app.config

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import app.DraviNoApp
import app.books.LineHeight
import app.books.TextAlignment
import app.cache.EventBus
import app.events.IxnoTorChangedEvent
import app.feed.FeedViewHolderFactory
import app.feed2.AutoTranslationLanguagePair
import logging.Logger
import app.prefs.putBooleanAndApply
import app.util.TimeUtils
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import java.io.File

/**
 * Holds the user's settings across four SharedPreferences files; most values are read lazily
 * through getters, while plain vars are read once at construction and not written back by setting
 * them.
 */
class UserPreferences(val context: Context, val appConfig: AppConfig, val appEnvironment: DeviceId) {

    /**
     * Debug mode defaults on for debuggable builds and for beta configs, but a stored "debug_mode"
     * value always wins.
     */
    val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 || appConfig.isBeta
    val mainPrefs = context.getSharedPreferences(AppConfig.defaultTag, Context.MODE_PRIVATE)
    val tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE)
    val newspaperViewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE)
    val statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE)
    val isDebugMode: Boolean
        get() = mainPrefs.getBoolean("debug_mode", debuggable)

    enum class ThemeMode {
        LIGHT, DARK, SYSTEM
    }

    var showHighlightFullScreen = mainPrefs.getBoolean("show_highlight_full_screen", true)

    /** The reader's pages run under a transparent status bar (BaseReaderActivity.setupWindow): its panels keep a spacer. */
    @JvmField var translucentStatusBar = mainPrefs.getBoolean("translucent_status_bar", true)

    /** A tap on a double-page spread toggles the reader's menu, as it does on a single page. */
    @JvmField var highlightTapEnabled = mainPrefs.getBoolean("highlight_tap_enabled", true)

    /** The page slider shows the pages' images (else their numbers only). */
    @JvmField var pageImagesEnabled = mainPrefs.getBoolean("page_images_enabled", true)

    var pushId = mainPrefs.getString("push_id", "")

    /**
     * Stored in milliseconds; the default of 300000 is the last entry of POSTPONE_SLEEP_VALUES, so
     * postponeSleepIndex maps it to 5.
     */
    var postponeSleep: Long = mainPrefs.getLong("postpone_sleep", 300000) // 5 min

    var singleTapZoom = mainPrefs.getBoolean("single_tap_zoom", appConfig.readingSettings.singleTapZoomDefault)

    var selectedDir: File? = run {
        val selectedDirName = mainPrefs.getString("selected_dir", "")
        // An empty or missing name means no directory was chosen, so this stays null rather than
        // becoming File("").
        if (TextUtils.isEmpty(selectedDirName)) null else File(selectedDirName!!)
    }

    /** How LayoutListener.moveFile moves files into storage: the selected storage folder, null for the app's own. */
    @JvmField
    val moveMode: File? = selectedDir

    val autoCleanup: Int
        get() {
            val defaultValue = appConfig.settingsOption.autoCleanup
            return mainPrefs.getInt("auto_cleanup", defaultValue)
        }

    /** How many issues of one title the library keeps ("per_cid_limit"); older ones are removed. 0 keeps them all. */
    fun getPerCidLimit(): Int = mainPrefs.getInt("per_cid_limit", 0)

    /** The page count PdfDocumentController opens a document with (stored "total_pages"; 0 when unset). */
    fun getTotalPages(): Int = mainPrefs.getInt("total_pages", 0)

    /** The folder PDF documents are cached in: the selected storage folder, else the app's files folder. */
    @JvmField
    val cachePath: String = (selectedDir ?: context.filesDir).absolutePath

    /** The issue sort order saved for these services (1: newest first); 0 when none was saved. */
    fun getSortOrder(services: List<com.evsanor.dravino.android.core.Service>): Int =
        mainPrefs.getInt("sort_order_" + services.joinToString("_") { it.name }, 0)

    val autoTranslationPairs: HashSet<AutoTranslationLanguagePair>
        get() {
            // Each entry is stored as "from-to"; entries that don't split into exactly two parts
            // are dropped, so a language code containing '-' is lost.
            val pairs = statePrefs.getStringSet("auto_translation_pairs", HashSet())!!
            return pairs.mapNotNull { s ->
                s.split('-').takeIf { it.size == 2 }?.let {
                    AutoTranslationLanguagePair(it[0], it[1])
                }
            }.toHashSet()
        }

    var showAccordionAuto: Boolean = mainPrefs.getBoolean("show_accordion_auto", DEFAULT_SHOW_ACCORDION)

    var theme: Int = mainPrefs.getInt("theme", appConfig.oemBuildParams.defaultTheme)

    init {
        // Book reader settings are read here, their values are not kept
        mainPrefs.getString("books_font_family", "default")
        mainPrefs.getInt("books_font_size", 125)
        mainPrefs.getString("books_reading_mode", "day")
        mainPrefs.getString("books_spread_mode", "auto")
        mainPrefs.getString("books_text_alignment", TextAlignment.LEFT.name)
        mainPrefs.getFloat("books_line_height", LineHeight.MEDIUM.value)
    }

    val localStoreSort: NewspaperFilter.SortOrder
        get() {
            // A missing or empty value falls through to the resource default, and then to Rate if
            // the resource name isn't a SortOrder constant.
            var sort = if (!mainPrefs.contains("localstore_sort") || TextUtils.isEmpty(mainPrefs.getString("localstore_sort", ""))) {
                null
            } else {
                try {
                    // valueOf is case sensitive and throws on an unknown name; the error is logged
                    // and treated as unset.
                    NewspaperFilter.SortOrder.valueOf(mainPrefs.getString("localstore_sort", "")!!)
                } catch (e: Throwable) {
                    Logger.error(e)
                    null
                }
            }
            if (sort == null) {
                try {
                    sort = NewspaperFilter.SortOrder.valueOf(context.getString(R.string.local_store_sort_by))
                } catch (e: Throwable) {
                    Logger.error(e)
                }

            }
            if (sort == null) {
                sort = NewspaperFilter.SortOrder.Rate
            }
            return sort
        }



    fun setIxnoTor(ixnoTor: Boolean, isManual: Boolean) {
        // Compared before writing, so the event fires only when the stored value actually flips.
        val ixnoTorChanged = mainPrefs.getBoolean("auto_delivery", false) != ixnoTor
        // Once the user set auto delivery by hand, automatic calls (isManual false) are ignored; a
        // manual call always writes and resets the flag.
        if (isManual || !mainPrefs.getBoolean("auto_delivery_manually", false)) {
            mainPrefs.edit().putBoolean("auto_delivery_manually", isManual)
                .putBoolean("auto_delivery", ixnoTor).apply()

            if (ixnoTorChanged) {
                EventBus.accept(IxnoTorChangedEvent())
            }
        }
    }


    val isDataAccessWifi: Boolean
        get() = mainPrefs.getBoolean("data_access_wifi", true)

    /** New issues are downloaded on their own ("auto_delivery", see [setIxnoTor]). */
    val isAutoDownloadEnabled: Boolean
        get() = mainPrefs.getBoolean("auto_delivery", false)

    /**
     * The cached offline service is used in place of the default one: as the reader chose, or
     * else when the build runs in offline mode.
     */
    fun isOfflineServicePreferred(): Boolean =
        mainPrefs.getBoolean("prefer_offline_service", appConfig.appMode.isOfflineMode)

    /** The reader reads full screen (singleTapZoom, "single_tap_zoom"): the newspaper view's navigation bars are hidden. */
    val isNavigationHidden: Boolean
        get() = singleTapZoom

    /** The reader turned the issue radio off ("radio_disabled"); it is on until then. */
    fun isRadioDisabled(): Boolean = mainPrefs.getBoolean("radio_disabled", false)

    /** The radio (read-aloud) is offered: not switched off in the settings. */
    val isRadioAvailable: Boolean
        get() = !isRadioDisabled()

    /**
     * The search results are showing; picking a book or an interest from them hides the search
     * state at once ([setSearchActive] false). Kept for this run only.
     */
    var isVisible: Boolean = false

    fun setSearchActive(active: Boolean) {
        isVisible = active
    }

    /** A flag of the main preferences by [key]; false when it was never set. */
    fun getBoolean(key: String): Boolean = mainPrefs.getBoolean(key, false)

    /** The reader of the current service holds a subscription there. */
    val isSubscribed: Boolean
        get() = app.layout.MultiHandler.currentService()?.subscription?.isSubscribed() == true

    /** The reader is signed in at the current service (a registered user, not the device account). */
    fun isSignedIn(): Boolean = app.layout.MultiHandler.currentService()?.isRegisteredUser() == true

    /** Remembers per title whether its issues open in text mode; false removes the choice. */
    fun setTextModePreferred(cid: String?, preferred: Boolean) {
        val preference = "text_mode_preferred_cid" + cid
        if (preferred) {
            newspaperViewPrefs.putBooleanAndApply(preference, true)
        } else {
            newspaperViewPrefs.edit().remove(preference).apply()
        }
    }

    /** Remembers per title whether its issues open in page mode; false removes the choice. */
    fun setPageModePreferred(cid: String?, preferred: Boolean) {
        val preference = "page_mode_preferred_cid" + cid
        if (preferred) {
            newspaperViewPrefs.putBooleanAndApply(preference, true)
        } else {
            newspaperViewPrefs.edit().remove(preference).apply()
        }
    }


    val isUseLocalTts: Boolean
        get() {
            val default = appConfig.readingSettings.localTTSDefault
            return mainPrefs.getBoolean("use_local_tts", default)
        }

    /** Articles of an article playlist are read out by the device voice ([isUseLocalTts]). */
    fun isOptionEnabled(): Boolean = isUseLocalTts

    val isNewArticleView: Boolean
        get() {
            if (appConfig.featureFlags.newArticleViewEnabled) {
                // The default comes from a string resource; toBoolean gives true only for "true"
                // ignoring case, anything else is false.
                val newArticleViewDefaultValueStr = appConfig.context.getString(R.string.smart_flow_default).toBoolean()
                return mainPrefs.getBoolean("new_article_view", newArticleViewDefaultValueStr)
            }
            return false
        }

    /** A reader is signed in with a registered account (not only the device account). */
    fun isLoggedIn(): Boolean = app.layout.MultiHandler.isLoggedIn()

    val isOnboardingPassed: Boolean
        get() = statePrefs.getBoolean("is_onboarding_passed", false)

    val isOnboardingExperimentState: Boolean
        get() = statePrefs.getBoolean("show_onboarding_experiment_state", false)

    fun setSinglePageMode(cid: String, mode: Boolean) {
        // The key is the cid appended to the prefix with no separator; false removes the key
        // instead of storing false.
        val preference = "single_page_mode_cid" + cid
        if (mode) {
            newspaperViewPrefs.putBooleanAndApply(preference, true)
        } else {
            newspaperViewPrefs.edit().remove(preference).apply()
        }

    }

    fun setForceDoublePageMode(cid: String, mode: Boolean) {
        val preference = "force_double_page_mode_cid" + cid
        if (mode) {
            newspaperViewPrefs.putBooleanAndApply(preference, true)
        } else {
            newspaperViewPrefs.edit().remove(preference).apply()
        }

    }

    fun setNeedShowOnboardingIntro(need: Boolean) {
        statePrefs.putBooleanAndApply("need_show_onboarding_intro", need)
    }

    /** Whether the onboarding intro is still to be shown ("need_show_onboarding_intro"). */
    @set:JvmName("setNeedShowOnboardingIntroValue")
    var isNeedShowOnboardingIntro: Boolean
        get() = statePrefs.getBoolean("need_show_onboarding_intro", false)
        set(value) = setNeedShowOnboardingIntro(value)

    /** The onboarding experiment is running for this reader. */
    val isOnboardingExperimentEnabled: Boolean
        get() = isOnboardingExperimentState

    /** The reader's account details were loaded ("user_info_loaded"); false has them fetched again. */
    val isUserInfoLoaded: Boolean
        get() = statePrefs.getBoolean("user_info_loaded", false)

    fun setUserInfoLoaded(loaded: Boolean) {
        statePrefs.putBooleanAndApply("user_info_loaded", loaded)
    }

    /** The experiments running for this reader: the "*_experiment_state" flags set in the state preferences. */
    val experiments: Set<String>
        get() = statePrefs.all.filter { (key, value) -> key.endsWith("_experiment_state") && value == true }.keys

    /**
     * The tab the app opens on after a registration ("LocalStore", "MyPublications", "MyLibrary",
     * "Newsfeed"; "landing_tab" in the state preferences), null when none is set.
     */
    val landingTab: String?
        get() = statePrefs.getString("landing_tab", null)

    /** The dark skinning mode is on ("dark_skinning_mode"): the start-up then does not load the catalog. */
    fun darkSkinningMode(): Boolean = mainPrefs.getBoolean("dark_skinning_mode", false)

    /** After the onboarding flags changed: the banners restart their rotation from them. */
    fun onOnboardingStateChanged() {
        updateBannerRotationDates()
    }

    /** The preferences the onboarding flags live in ("need_show_onboarding", "is_onboarding_passed"). */
    val preferences: android.content.SharedPreferences
        get() = statePrefs

    /** The onboarding was passed (its flags are written): as after OnboardingStatusController.setStatus. */
    fun notifyOnboardingPassed() {
        onOnboardingStateChanged()
    }

    fun clearPushId() {
        // Clears the cached value first so readers of pushId see null even before the stored value
        // is removed.
        pushId = null
        androidx.datastore.preferences.protobuf.e_2.m(mainPrefs, "push_id", null)
    }

    fun setRequestUserInfo(requestUserInfo: Boolean) {
        mainPrefs.putBooleanAndApply("request_user_info", requestUserInfo)
    }


    val userStartActivity: String
        get() {
            val defaultValue = if (appConfig.catalogSettings.defaultAppPanel == 0) "Newsfeed" else "MyLibrary"

            val userStartActivity = mainPrefs.getString("user_start_activity", defaultValue)!!

            // Any stored value outside these four names falls back to "LocalStore", not to the
            // configured default.
            return if (userStartActivity.equals("Newsfeed")
                            || userStartActivity.equals("MyLibrary")
                            || userStartActivity.equals("LocalStore")
                            || userStartActivity.equals("MyPublications")) userStartActivity
            else "LocalStore"
        }


    /**
     * Appends ids not already in result and not marked true in tipsPrefs, keeping their order;
     * duplicates within identifiers are added once.
     */
    fun addNotShownIds(result: ArrayList<String>, identifiers: Array<String>) {
        if (identifiers.isNotEmpty()) {
            for (id in identifiers) {
                if (!result.contains(id) && !tipsPrefs.getBoolean(id, false)) {
                    result.add(id)
                }
            }
        }
    }

    fun needShowOnboardingFinishedBanner(editionCid: String): Boolean {
        val key = "need_show_onboarding_finished_banner$editionCid"
        return statePrefs.getBoolean(key, false)
    }

    val textViewScaleNative: Int
        get() = mainPrefs.getInt("text_view_scale_native", 0)


    fun removeAutoTranslationPair(pair: AutoTranslationLanguagePair) {
        // Reads a fresh decoded set and writes back a new one, so the set returned by getStringSet
        // is never changed in place.
        val pairsCopy = autoTranslationPairs
        val filtered = pairsCopy.mapNotNull { existing ->
            if (existing != pair) {
                // Written back via toString, which must give the same "from-to" form that
                // autoTranslationPairs parses.
                existing.toString()
            } else {
                null
            }
        }.toHashSet()
        statePrefs.edit().putStringSet("auto_translation_pairs", filtered).apply()
    }

    val postponeSleepIndex: Int
        get() {
            // Returns the index of the stored value, or 0 ("system") when it matches none of the
            // six entries; the bound 5 must follow the array size.
            for (i in 0..5) {
                if (POSTPONE_SLEEP_VALUES[i] == postponeSleep) {
                    return i
                }
            }
            return 0
        }

    val postponeSleepLabels: Array<CharSequence?>
        get() {
            val items = arrayOfNulls<CharSequence>(6)
            for (i in 0..5) {
                val sleep = POSTPONE_SLEEP_VALUES[i]
                if (sleep == 0L) {
                    items[i] = context.getString(R.string.postpone_sleep_system)
                } else {
                    // For example 15000 ms gives 15 seconds, shown with the seconds string; 120000
                    // ms gives 2 minutes.
                    val seconds = sleep / 1000
                    if (seconds < 60) {
                        items[i] = context.getString(R.string.seconds, seconds)
                    } else {
                        val minutes = (seconds / 60).toInt()
                        if (minutes == 1) {
                            items[i] = context.getString(R.string.minutes_one)
                        } else {
                            items[i] = context.getString(R.string.minutes, minutes)
                        }
                    }
                }
            }
            return items
        }

    val themeLabels: Array<CharSequence?>
        get() {
            val lables = arrayOfNulls<CharSequence>(3)
            // Indexed by ordinal so the label order always follows the ThemeMode enum order.
            lables[ThemeMode.LIGHT.ordinal] = context.getString(R.string.theme_light)
            lables[ThemeMode.DARK.ordinal] = context.getString(R.string.theme_dark)
            lables[ThemeMode.SYSTEM.ordinal] = context.getString(R.string.theme_system)
            return lables
        }

    fun recordCurrentVersionInstalled() {
        mainPrefs.edit().putString("current_version_installed_time", "${appEnvironment.versionName}|${System.currentTimeMillis()}").apply()
        mainPrefs.edit().putLong("current_version_last_time_ask", 0).apply()
    }

    fun updateBannerRotationDates() {
        val editor = statePrefs

        val bannerRotationStartDate = editor.getLong("start_banner_rotation_date", 0)
        val currentDate = System.currentTimeMillis()

        // Zero means rotation has never started; both the rotation date and the try-onboarding
        // banner date get the same next rotation time.
        if (bannerRotationStartDate == 0L) {
            // If banner rotation just started, put the same value
            val now = TimeUtils.nextRotationTime()
            editor.edit()
                    .putLong("start_show_try_onboarding_banner_date", now)
                    .apply()

            editor.edit()
                    .putLong("start_banner_rotation_date", now)
                    .apply()
        } else if (currentDate > bannerRotationStartDate) {
            val now = TimeUtils.nextRotationTime()
            editor.edit()
                    .putLong("start_banner_rotation_date", now)
                    .apply()

            val startBannerDateTrial = editor.getLong("start_show_trial_banner_date", 0)
            val startBannerDateTryOnboarding = editor.getLong("start_show_try_onboarding_banner_date", 0)

            // Only while the onboarding experiment is active and onboarding is not passed, and
            // only once both banner dates have passed.
            if (isOnboardingExperimentState && !isOnboardingPassed
                    && currentDate > startBannerDateTrial
                    && currentDate > startBannerDateTryOnboarding) {

                // Switch to the banner whose start date is older
                if (startBannerDateTrial > startBannerDateTryOnboarding) {
                    editor.edit()
                            .putLong("start_show_try_onboarding_banner_date", now)
                            .apply()
                } else {
                    editor.edit()
                            .putLong("start_show_trial_banner_date", now)
                            .apply()
                }
            }
        }

        DraviNoApp.getExistingInstance()
    }

    fun initOnboardingFlags() {
        val editPrefs = statePrefs
        // Each flag is written only if missing, so later calls keep earlier values; the two flags
        // start as opposites.
        if (!editPrefs.contains("need_show_onboarding")) {
            editPrefs.putBooleanAndApply("need_show_onboarding", !appEnvironment.showOnboardingIntro)
        }

        if (!editPrefs.contains("need_show_onboarding_intro")) {
            setNeedShowOnboardingIntro(appEnvironment.showOnboardingIntro)
        }

        updateBannerRotationDates()
    }

    companion object {

        /**
         * Durations in milliseconds; 0 means the system default. The index loops assume exactly
         * six entries.
         */
        val POSTPONE_SLEEP_VALUES = longArrayOf(0, 15000, 30000, 60000, 2 * 60000, 5 * 60000)

        val DEFAULT_SHOW_ACCORDION = FeedViewHolderFactory.sdkVersion > 3
    }

}
