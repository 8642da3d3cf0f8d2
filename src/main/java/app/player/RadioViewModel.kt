/*
 * Keeps the radio screen's state and connects it to the playback service. View states go out
 * through postEvent and player events through postState, each on its own channel that the screen
 * reads as a flow; a third, public channel carries commands. accept2 holds back articles that need
 * a purchase, and buildItemList turns the pager's sections into storage items. onCleared releases
 * the subscription, the session and the helpers when the view model ends.
 */
package app.player

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media2.Radio
import app.media2.RadioRegistry
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.x0_2
import app.download.Issue
import app.issue.ArticleItem
import app.media.PlaybackViewModel
import app.flowutils.send as sendValue
import app.pdfcache.PdfDocumentController
import app.playlist.BaseThumbnailPresenter
import readingmap.ReadingMapHelper
import kotlinx.coroutines.flow.receiveAsFlow
import com.evsanor.dravino.android.core.ServiceManager
import menu.StorageItem

class RadioViewModel(
    val serviceConnection: PlaybackViewModel,
    val serviceManager: ServiceManager,
    val readingMapHelper: ReadingMapHelper
) : ViewModel(), ActionHandler {

    /**
     * Resolved once, on first use. If mediaController is still null then, this stays null even
     * after the connection is made, unlike transportControls(), which reads it on each call.
     */
    private val transportControls by lazy {
        serviceConnection.mediaController?.transportControls
    }

    /**
     * These are Lazy objects, not values: each reads its connection property on the first .value
     * access and keeps that result.
     */
    val serviceLazy = lazy { serviceConnection.connected }
    val mediaSessionLazy =
        lazy { serviceConnection.ttsInstalled }
    val playerLazy = lazy {
        serviceConnection.languageInstallRequested
    }
    /**
     * Capacity -1 is Channel.CONFLATED: the next value sent replaces any unread one, so a
     * collector that lags sees only the latest. The same holds for both channels below.
     */
    private val eventChannel = kotlinx.coroutines.channels.Channel<Any?>(-1)
    val eventFlow = eventChannel.receiveAsFlow()

    private val stateChannel = kotlinx.coroutines.channels.Channel<Any?>(-1)
    val stateFlow = stateChannel.receiveAsFlow()

    val commandChannel = kotlinx.coroutines.channels.Channel<Any?>(-1)
    val commandFlow = commandChannel.receiveAsFlow()
    val childrenCallback = ChildrenCallback()
    val disposables = s00.a_2()
    var articleItems: ArrayList<StorageItem>? = null
        private set
    var playerState: PdfDocumentController? = null
    var contentRepository: Issue? = null
    var pager: BaseThumbnailPresenter? = null
    var playbackPosition: Int = 0
    var isBound: Boolean = false
    var currentArticle: ArticleItem? = null
    var currentIndex = -1

    /**
     * Lets an article through when it has no source article or its source uses the default page
     * mode. Otherwise it pauses playback, posts IssueBuyingRequired if a default service exists,
     * and returns false whether or not anything was posted.
     */
    override fun accept2(item: ArticleItem): Boolean {
        val article = item.sourceArticle
        if (article != null && !article.hasDefaultPageMode()) {
            transportControls?.pause()
            serviceManager.defaultService?.let { service ->
                postEvent(
                    RadioViewState.IssueBuyingRequired(
                        app.issue.IssueBuyingRequest(
                            service = service,
                            issueString = String.format("%s%s", article.issueRef?.cid, article.issueRef?.dateString)
                        )
                    )
                )
            }
            return false
        }
        return true
    }

    override fun onCleared() {
        // The disposables are released first, then the browser is disconnected and playback
        // stopped, before the callback is unsubscribed and the helpers are released.
        disposables.d()
        serviceConnection.browser.disconnect()
        serviceConnection.mediaController?.let {
            it.transportControls.stop()
        }
        val browser = serviceConnection.browser
        if (TextUtils.isEmpty("parentId")) {
            throw IllegalArgumentException("parentId is empty")
        }
        browser.unsubscribe("parentId", childrenCallback)
        readingMapHelper.release()
        pager?.release()
    }

    fun postState(event: PlayerEvent) {
        stateChannel.sendValue(x0_2.u(this), event)
    }

    internal fun postEvent(event: RadioViewState) {
        eventChannel.sendValue(x0_2.u(this), event)
    }

    /**
     * Passed to unsubscribe in onCleared; any children delivered to it are ignored.
     */
    class ChildrenCallback() : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
            parentId: String,
            children: MutableList<MediaBrowserCompat.MediaItem>
        ) {
            // Loaded children are not used.
        }
    }

    /**
     * Maps each pager section to a StorageItem with its name, its item count as text, and
     * islastSection set when the index equals pager.columnCount. For example, three sections with
     * columnCount 2 mark only the third. A section with no item list gets the text "null", and a
     * null pager or section list leaves articleItems null.
     */
    fun buildItemList() {
        articleItems = pager?.sections?.mapIndexed { index, section ->
            StorageItem(
                name = section.name,
                islastSection = index == pager?.columnCount,
                sizeString = pager?.getItems(index)?.size.toString()
            )
        }?.let { ArrayList(it) }
    }

    /** The connection to the radio service. */
    val mediaConnection: PlaybackViewModel
        get() = serviceConnection

    /** The controls of the radio session as they are now; null while not connected. */
    fun transportControls(): MediaControllerCompat.TransportControls? =
        serviceConnection.mediaController?.transportControls

    /** The radio session is playing. */
    val isPlaying: Boolean
        get() = serviceConnection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING

    /** The radio that steps through sections, when one is registered. */
    val radioPlayer: Radio?
        get() = RadioRegistry.getRadio()

    fun handlePlaybackStateChanged(state: PlaybackStateCompat) {
        PlaybackStateHandler(this).invoke(state)
    }

    /** The article's length (milliseconds) is known: the progress bar is scaled to it. */
    fun handlePlaybackDurationChanged(duration: Int) {
        ProgressHandler(this).invoke(duration)
    }

    /** The current article's length in seconds. */
    var duration: Int = 0
}
