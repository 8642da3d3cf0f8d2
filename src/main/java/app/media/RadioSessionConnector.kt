/*
 * Connects a MediaSessionCompat to an app-side player. Session callbacks and custom commands build
 * a media source (an issue, an article list or a single article) together with a matching player,
 * and they send transport controls to that player. Playback state and metadata go back to the
 * session after each change. The player reports back through PlayerMessageHandler messages, which
 * update the shared duration, audio focus and session events. The init step must have built
 * mediaSource and player before transport controls have any effect, and release() must be called
 * to undo the receiver registration done in init.
 */
package app.media

import android.app.Notification
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import app.DraviNoApp
import app.analytics.CompositeAnalyticsTracker
import app.audio.AudioFocusController as AudioFocusManager
import app.cache.EventBus
import app.events.DataProviderEvent
import app.homefeed.PigeonCallbackB
import app.homefeed2.ArticleListProvider
import app.issue.ArticleItem
import app.issue.RadioPreconditions
import app.layout4.Article
import app.playlist.ArticlePlaylist
import app.playlist.BaseThumbnailPresenter
import app.playlist.IssueRadioPresenter
import app.playlist.SingleArticleRadioPresenter
import app.player2.ArticlePlayer
import app.player2.PlayerControl
import app.player2.SpeechPlayer
import app.social.ConfigLoader
import radio.RadioIssueRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onStopRequested runs on a session stop. notificationSupplier and notificationConsumer are driven
 * from publishPlaybackState. onPaused runs after every state publish in which the player is not
 * playing.
 */
class RadioSessionConnector(
    val context: Context,
    val session: MediaSessionCompat,
    private val notificationBuilder: RadioIssueRepository,
    private val mediaTree: MediaTree,
    private val preferences: CompositeAnalyticsTracker,
    private val onStopRequested: () -> Unit,
    private val notificationSupplier: () -> Notification?,
    private val notificationConsumer: (Notification) -> Unit,
    private val onPaused: () -> Unit
) : AudioFocusManager.Listener {

    /**
     * Focus is requested before playback starts or resumes, and it is abandoned in pause().
     */
    private val audioFocusManager = AudioFocusManager()

    /**
     * Stays null until COMMAND_INIT_RADIO_PROVIDER succeeds; onPlayFromMediaId clears it so that
     * init will build a new source.
     */
    var mediaSource: BaseThumbnailPresenter? = null
    /**
     * Replaced on each init and on message 107; the old instance is released before each
     * replacement.
     */
    var player: PlayerControl? = null

    var currentItem: ArticleItem? = null
    /**
     * Reset to 0 in prepare() and written as METADATA_KEY_DURATION, which the session reads in
     * milliseconds.
     */
    var duration: Long = 0

    private val callback = SessionCallback()

    /**
     * Formats article dates in updateMetadata to build the mediaTree lookup key.
     */
    private val dateFormat = SimpleDateFormat("", Locale.US)

    private var noisyReceiver: AudioBecomingNoisyReceiver? = null

    init {
        // Handler() binds to the calling thread's Looper, so the connector has to be built on a
        // thread that has one, and all session callbacks then arrive on that thread.
        session.setCallback(callback, Handler())

        if (noisyReceiver == null) {
            // Id 0 makes DelegatingAction call pause() on this connector when the system
            // broadcasts that audio is becoming noisy.
            noisyReceiver = AudioBecomingNoisyReceiver(DelegatingAction(this, 0))
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            // This registration stays active until release() unregisters it.
            context.registerReceiver(noisyReceiver, filter)
        }
    }

    /**
     * Unknown or null command names are ignored.
     */
    private fun handleCommand (codeName: String?, extras: Bundle?) {
        when (codeName) {
            COMMAND_INIT_RADIO_PROVIDER -> {
                // Init does nothing while a source exists, so an init command sent through
                // onCommand over a live source has no effect.
                if (mediaSource == null) {
                    val issueCid = extras?.getString(ISSUE_CID)
                    val articleId = extras?.getString(ISSUE_ARTICLE_ID)

                    // The issue path runs when there are no extras at all or when the issue_cid
                    // key is present, even if its value is null. The bundle built in
                    // onPlayFromMediaId always contains that key.
                    if (extras == null || extras.containsKey(ISSUE_CID)) {
                        // Falls back to page 0 both when extras is null and when the key is
                        // missing, because Bundle.getInt returns 0 for absent keys.
                        val position = extras?.getInt(ISSUE_PAGE) ?: 0
                        val precondition = RadioPreconditions(articleId, position)

                        val articleLanguage = extras?.getString(ISSUE_ARTICLE_LANGUAGE)

                        // If no date is given, the current date is used; if parsing fails, the
                        // exception goes to t80.a_2.a.d and the current date is used.
                        val date = try {
                            if (extras?.getString(ISSUE_DATE) != null) {
                                SimpleDateFormat("", Locale.US)
                                    .parse(extras.getString(ISSUE_DATE)!!)
                            } else {
                                Date()
                            }
                        } catch (e: Exception) {
                            t80.a_2.a.d(e)
                            Date()
                        }

                        val serviceManager = DraviNoApp.getExistingInstance().serviceManager
                        val service = serviceManager.findByNameOrDefault(extras?.getString(ISSUE_SERVICE_NAME))

                        mediaSource = IssueRadioPresenter(
                            DraviNoApp.getExistingInstance().myLibraryCatalog.findByPrefixAndDate(issueCid, date),
                            service,
                            notificationBuilder,
                            articleLanguage,
                            issueCid,
                            date,
                            precondition
                        )
                    } else {
                        val objectRepository = DraviNoApp.getExistingInstance().router
                        val sharedObjectKey = extras?.getInt(SHARED_OBJECT_KEY) ?: 0
                        // The shared object is removed, so each key works only once; a repeated
                        // init with the same key gets null and builds no source.
                        val sharedObject = objectRepository.sharedObjects.remove(sharedObjectKey)

                        if (sharedObject is ArticleListProvider) {
                            val loaderService = ConfigLoader.getInstanceSubject().r() as ConfigLoader?
                            mediaSource = ArticlePlaylist(articleId, sharedObject, loaderService?.token)
                        } else if (sharedObject is Article) {
                            mediaSource = SingleArticleRadioPresenter(sharedObject)
                        }
                    }

                    // The previous player is released before replacement so two players never hold
                    // resources together.
                    player?.release()
                    // SpeechPlayer is used only when isEmpty is true; a null mediaSource makes the
                    // comparison false and selects ArticlePlayer.
                    player = if (mediaSource?.isEmpty == true) {
                        SpeechPlayer(Handler(PlayerMessageHandler()))
                    } else {
                        ArticlePlayer(Handler(PlayerMessageHandler()))
                    }

                    mediaSource?.apply {
                        pageSubject.j(r00.a_2.a()).k(CallbackDispatcher(this@RadioSessionConnector, 0))
                    }

                    // The third argument is false here and true only in COMMAND_TTS_FORCE_ENGLISH.
                    player?.setDataSource(context, mediaSource?.title ?: "", false)
                    mediaSource?.let {
                        EventBus.accept(DataProviderEvent(it))
                    }

                    mediaSource?.let {
                        val disposableSlot = CallbackRouter(this@RadioSessionConnector, 0)
                        // ThrowableLogger is wrapped by PigeonCallbackB and passed into y00.k_2
                        // together with the CallbackRouter.
                        val errorHandler = PigeonCallbackB(1, ThrowableLogger)
                        val scheduler = r00.a_2.a()
                        val stringCallbackB =
                            it.listeners.j(scheduler)
                        stringCallbackB.c(y00.k_2(disposableSlot, errorHandler, w00.a_2.c))
                    }
                }
            }
            COMMAND_TTS_INSTALLED -> {
                // After a TTS install, the player's data source is set again and the current item
                // is reopened; if currentItem is null, prepare is skipped.
                player?.setDataSource(context, mediaSource?.title ?: "", false)
                currentItem?.let { prepare(it) }
            }
            COMMAND_TTS_FORCE_ENGLISH -> {
                // Unlike the TTS-installed case, this does not reopen the current item.
                player?.setDataSource(context, mediaSource?.title ?: "", true)
            }
        }
    }

    /**
     * Every message returns true, unknown codes included, so none falls through to the Handler's
     * own handleMessage.
     */
    inner class PlayerMessageHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Message codes sent by the player through its handler
            when (msg.what) {
                105 -> {
                    duration = player?.getDuration() ?: 0
                    // A duration under 1000, for example 0, makes ArticlePlayer fetch it again.
                    // The code below still publishes the short value at once, and the metadata is
                    // republished when the fetch calls back.
                    if (duration < 1000) {
                        val player = player
                        if (player is ArticlePlayer) {
                            player.fetchDuration { mp, duration ->
                                this@RadioSessionConnector.duration = duration
                                currentItem?.let { updateMetadata(it) }
                            }
                        }
                    }
                    audioFocusManager.requestAudioFocus(context, this@RadioSessionConnector)
                    refreshPlaybackState()
                    currentItem?.let { updateMetadata(it) }
                }
                102 -> {
                    mediaSource?.onPlaybackCompleted()
                }
                103 -> {
                    session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null)
                }
                101 -> {
                    session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
                }
                104 -> {
                    session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null)
                }
                107 -> {
                    // No source article means there is nothing to fall back on, so a generic error
                    // event is sent.
                    if (currentItem?.sourceArticle == null) {
                        session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
                    } else {
                        // The switch happens only from a non-speech player, so a 107 from a
                        // SpeechPlayer does not loop into another rebuild.
                        if (player !is SpeechPlayer) {
                            player?.release()
                            player = SpeechPlayer(Handler(PlayerMessageHandler()))
                            player?.setDataSource(context, mediaSource?.title ?: "", false)
                            currentItem?.let { prepare(it) }
                        }
                    }
                }
                // Refreshes duration and metadata without touching audio focus or playback state.
                106 -> {
                    duration = player?.getDuration() ?: 0
                    currentItem?.let { updateMetadata(it) }
                }
            }
            return true
        }
    }

    inner class SessionCallback : MediaSessionCompat.Callback() {

        override fun onSeekTo(l: Long) {
            player?.seekTo(l)
            refreshPlaybackState()
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // Pausing and clearing the source first lets handleCommand's null check accept the new
            // init.
            if (mediaSource != null) {
                pause()
                mediaSource = null
            }

            // A null mediaId becomes an empty string and takes the else branch. For "A|B", cid is
            // "A", date is "B" and id is null; for "A|B|C", id is "C".
            if ((mediaId ?: "").contains('|')) {
                val cid = mediaId?.split('|')?.firstOrNull()
                val date = mediaId?.split('|')?.getOrNull(1)
                val id = mediaId?.split('|')?.getOrNull(2)

                cid?.let { preferences.setRadioIssueCid(it) }
                // These literal keys must stay equal to ISSUE_CID, ISSUE_DATE and ISSUE_ARTICLE_ID
                // in the companion object.
                handleCommand(COMMAND_INIT_RADIO_PROVIDER, bundleOf("issue_cid" to cid, "issue_date" to date, "issue_article_id" to id))
            } else {
                handleCommand(COMMAND_INIT_RADIO_PROVIDER, DraviNoApp.getExistingInstance().router.createSharedObjectBundle(mediaTree.topStoriesFeed, mediaId))
            }
        }

        override fun onPause() {
            pause()
        }

        override fun onSkipToPrevious() {
            // The previous-track control is mapped to mediaSource.onPause(), and the next-track
            // control below to refresh().
            mediaSource?.onPause()
        }

        override fun onStop() {
            // Only the owner's callback runs here; the player is neither paused nor released in
            // this method.
            onStopRequested.invoke()
        }

        override fun onSkipToNext() {
            mediaSource?.refresh()
        }

        override fun onPlay() {
            // Focus is requested and the session activated before the player starts.
            audioFocusManager.requestAudioFocus(context, this@RadioSessionConnector)
            session.setActive(true)
            player?.start()
            refreshPlaybackState()
        }

        override fun onRewind() {
            player?.apply {
                // Example: at 10000, newTime is -5000; ArticlePlayer is clamped to 0, while other
                // player types are sent -5000 unchanged.
                var newTime = getCurrentPosition() - 15 * 1000
                if (newTime < 0 && this is ArticlePlayer) {
                    newTime = 0
                }
                seekTo(newTime)
            }
            refreshPlaybackState()
        }

        override fun onFastForward() {
            player?.apply {
                var newTime = getCurrentPosition() + 15 * 1000
                // Example: at 50000 with duration 60000, newTime 65000 is clamped to 60000 only
                // for ArticlePlayer.
                if (newTime > getDuration() && this is ArticlePlayer) {
                    newTime = getDuration()
                }
                seekTo(newTime)
            }
            refreshPlaybackState()
        }

        override fun onSetPlaybackSpeed(speed: Float) {
            // The speed is truncated toward zero, so 1.5 reaches the player as 1.
            player?.setPlaybackSpeed(speed.toInt())
            refreshPlaybackState()
        }

        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            // The ResultReceiver is ignored, so callers never get a reply.
            handleCommand(command, extras)
        }

    }

    fun prepare(article: ArticleItem) {
        // Clearing duration stops the previous item's length from showing in the new metadata
        // until the player reports again.
        duration = 0

        currentItem = article

        player?.apply {
            reset()
            open(context, article)
        }

        // With a null player, the state publish returns early, but the metadata is still set.
        publishPlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        updateMetadata(article)
    }

    fun release() {
        // The player is not released here; Context.unregisterReceiver throws
        // IllegalArgumentException if called again for a receiver that is no longer registered.
        noisyReceiver?.let { context.unregisterReceiver(it) }
    }

    fun pause() {
        // Reached from the pause control, the noisy-audio receiver and focus loss.
        audioFocusManager.abandonAudioFocus(context)
        player?.pause()
        session.setActive(false)

        refreshPlaybackState()
    }

    private fun refreshPlaybackState() {
        publishPlaybackState(if (player?.isPlaying() == true) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
    }

    /**
     * A null article date gives an empty date part in the lookup key. If no item matches, a null
     * album-art bitmap is stored while the picture URL is still set.
     */
    fun updateMetadata(article: ArticleItem) {
        val date = article.date?.let { dateFormat.format(it) } ?: ""

        val builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, article.articleId)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, article.audioUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, article.publicationName)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, article.sectionName)

        val item = mediaTree.findItem(article.publicationId + "|" + date)
        val bitmap = item?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, article.pictureUrl)
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)

        session.setMetadata(builder.build())
    }

    fun publishPlaybackState(state: Int) {
        // Does nothing without a player, so a state can only be published after init.
        val player = player ?: return

        val list = mutableListOf<PlaybackStateCompat.CustomAction>()

        val position = player.getCurrentPosition()
        // Playback speed is divided by 100 to give the session's rate: 100 becomes 1.0f and 150
        // becomes 1.5f.
        val progress = player.getPlaybackSpeed() / 100F
        // Position is sampled together with elapsedRealtime so controllers can extrapolate the
        // current position from the rate.
        val currentTime = SystemClock.elapsedRealtime()

        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(state, position, progress, currentTime).setBufferedPosition(0)
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                .setErrorMessage(0, null)
                .also { builder -> list.forEach { builder.addCustomAction(it) } }.setActiveQueueItemId(-1).setExtras(null).build()
        )


        // While playing, the supplied notification goes to the consumer. Otherwise onPaused runs
        // for every state, so the BUFFERING publish from prepare() also triggers it before
        // playback starts.
        if (player.isPlaying()) {
            notificationSupplier.invoke()?.let { notificationConsumer.invoke(it) }
        } else {
            if (state == PlaybackStateCompat.STATE_PAUSED)
                // For PAUSED, the supplier is invoked but its result is discarded.
                notificationSupplier.invoke()
            onPaused.invoke()
        }
    }

    override fun onAudioFocusChange(status: Int) {
        when (status) {
            // Both losses pause playback; every other status, including gain and transient loss
            // with ducking, requests focus again and starts the player.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                session.setActive(false)
                pause()
            }
            else -> {
                session.setActive(true)
                audioFocusManager.requestAudioFocus(context, this)
                session.setActive(true)
                player?.start()
                refreshPlaybackState()
            }
        }

        // The supplier runs after every focus change, and its result is discarded.
        notificationSupplier.invoke()
    }

    companion object {

        /**
         * Command names must match the strings controllers send through onCommand.
         */
        private const val COMMAND_INIT_RADIO_PROVIDER = "COMMAND_INIT_RADIO_PROVIDER"
        private const val COMMAND_TTS_INSTALLED = "COMMAND_TTS_INSTALLED"
        private const val COMMAND_TTS_FORCE_ENGLISH = "COMMAND_TTS_FORCE_ENGLISH"

        private const val ISSUE_CID = "issue_cid"
        private const val ISSUE_ARTICLE_ID = "issue_article_id"
        private const val ISSUE_PAGE = "issue_page"
        private const val ISSUE_ARTICLE_LANGUAGE = "issue_article_language"
        private const val ISSUE_DATE = "issue_date"
        private const val ISSUE_SERVICE_NAME = "issue_service_name"
        private const val SHARED_OBJECT_KEY = "shared_object_key"

    }
}
