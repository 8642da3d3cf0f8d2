package app.settings

import app.DraviNoApp
import app.analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.receiveAsFlow
import ch.laregione.app.R
import app.core.StorageUtils
import app.devsettings.Lifecycle
import app.devsettings.SessionApi
import app.devsettings.SettingsRepository
import kotlinx.coroutines.channels.Channel

class SettingsAllViewModel(
    val settingsRepository: SettingsRepository,
    val analyticsService: CompositeAnalyticsTracker,
    val mirovikRepository: Lifecycle,
    val debugRepository: SessionApi
) : ViewModel() {

    /**
     * Capacity -1 is Channel.UNLIMITED, so send never suspends and the busy and result updates
     * queue in order.
     */
    val hotspotChannel = Channel<Boolean>(-1)
    val hotspotFlow = hotspotChannel.receiveAsFlow()
    val serviceChannel = Channel<Boolean>(-1)
    val serviceFlow = serviceChannel.receiveAsFlow()

    val pendingDownloads = ArrayList<Any>()

    /**
     * The "for you" tab is added second only when the repository enables it; the list is fixed
     * once, when the view model is built.
     */
    val tabTitles = when {
        settingsRepository.isNewsfeedEnabled() -> listOf(
            R.string.downloaded,
            R.string.for_you,
            R.string.local_store_title,
            R.string.my_publications
        )

        else -> listOf(
            R.string.downloaded,
            R.string.local_store_title,
            R.string.my_publications
        )
    }

    val autoDownloadEnabled = settingsRepository.isAutoDownloadEnabled()
    val isHotspotSupported = settingsRepository.isHotspotSupported()
    /**
     * Retention choices offered, in days.
     */
    val retentionDays = listOf(3, 7, 14, 30, 60)
    val showHotspot = settingsRepository.shouldShowHotspot()
    val showService = settingsRepository.isSearchEnabled()
    val showNotifications = settingsRepository.isDataAccessWifi()
    val showDebugOptions = settingsRepository.isVoiceInputEnabled()
    val showAdvanced = StorageUtils.writable

    /** The start-screen choice as the one-page settings layout edits it. */
    val settings = StartScreenChoice()

    /** The app's reading settings, handed to the article views when the settings change (app.prefs.CallbackDispatcher kind 2). */
    val readingSettings get() = DraviNoApp.getExistingInstance().appConfiguration.readingSettings

    /** The entry of [tabTitles] the app starts on, and its label. */
    inner class StartScreenChoice {
        var selectedSourceIndex: Int
            get() = settingsRepository.getStartActivityIndex()
            set(value) = settingsRepository.setStartActivity(value)

        /** The label of the chosen entry; the downloaded-issues label when none is stored. */
        val description: String
            get() = DraviNoApp.getExistingInstance().appContext
                .getString(tabTitles.getOrNull(selectedSourceIndex) ?: R.string.downloaded)
    }

    /** When the version row was tapped, newest last; three quick taps unlock the debug section. */
    val versionClickTimestamps = ArrayList<Long>()
}
