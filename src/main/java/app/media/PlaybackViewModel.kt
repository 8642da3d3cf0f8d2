/*
 * Connects to a media browser service as soon as it is built and mirrors the session into LiveData
 * fields. On connection, ConnectionCallback creates a controller from the session token and
 * registers ControllerCallback. ControllerCallback turns metadata, playback-state and
 * session-event changes into LiveData updates. While playing, it keeps position current by posting
 * a TaskRunnable to the main looper each second, which calls back into updatePosition.
 */
package app.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import kotlin.math.roundToInt

class PlaybackViewModel(context: Context, radioServiceComponent: ComponentName) {
    /**
     * postValue delivers later on the main thread, so reading value right after construction
     * returns null until the main looper runs the post.
     */
    val connected = MutableLiveData<Boolean>().apply { postValue(false) }
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply { postValue(RadioPlaybackAction.EMPTY_PLAYBACK_STATE) }
    val metadata = MutableLiveData<MediaMetadataCompat>().apply { postValue(RadioPlaybackAction.EMPTY_METADATA) }
    val playerErrorState = MutableLiveData<Boolean>().apply { postValue(false) }
    val ttsInstalled = MutableLiveData<Boolean>()
    val languageInstallRequested = MutableLiveData<Boolean>()
    val duration = MutableLiveData<Int>()
    val position = MutableLiveData<Int>()

    /**
     * Declared before browser because the browser constructor receives this callback.
     */
    private val connectionCallback =
            ConnectionCallback(
                    context
            )
    /**
     * Stays null until onConnected, so sendCommand does nothing before the first successful
     * connection.
     */
    var mediaController: MediaControllerCompat? = null
    val browser = MediaBrowserCompat(context, radioServiceComponent, connectionCallback, null)

    fun sendCommand(actionBundle: Bundle?, command: String) {
        mediaController?.let {
            // The empty check runs only once a controller exists. Before connecting,
            // sendCommand(null, "") returns quietly, and afterwards the same call throws.
            if (TextUtils.isEmpty(command)) {
                throw IllegalArgumentException("command must neither be null nor empty")
            }
            it.sendCommand(command, actionBundle, null)
        }
    }

    inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        private val controllerCallback = ControllerCallback()

        /**
         * Invoked when the client is connected to the MediaBrowserService.
         */
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, browser.sessionToken)
            mediaController?.apply {
                registerCallback(controllerCallback)
                // Pushing the controller's current values through the callback fills metadata and
                // playbackState at once instead of waiting for the next session change.
                controllerCallback.onMetadataChanged(this.metadata)
                controllerCallback.onPlaybackStateChanged(this.playbackState)
            }
            connected.postValue(true)
        }

        override fun onConnectionSuspended() {
            connected.postValue(false)
        }

        override fun onConnectionFailed() {
            connected.postValue(false)
        }
    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        /**
         * Holds the latest state seen by onPlaybackStateChanged. Each delayed rerun of
         * updatePosition reads it afresh, so a null or non-playing state ends the loop.
         */
        private var lastPlaybackState: PlaybackStateCompat? = null

        private val handler = Handler(Looper.getMainLooper())

        /**
         * Publishes the current position in seconds and re-schedules itself every second while playing.
         */
        fun updatePosition() {
            // Position is extrapolated in milliseconds from the last reported one. At 30000 ms,
            // speed 1.0 and 2400 ms since lastPositionUpdateTime, the value is 32400, posted as 32
            // seconds after rounding.
            lastPlaybackState?.let { origin ->
                if (origin.state == PlaybackStateCompat.STATE_PLAYING) {
                    (SystemClock.elapsedRealtime() - origin.lastPositionUpdateTime).let {
                        ((origin.position + (origin.playbackSpeed * it))).let { delta ->
                            position.postValue((delta / 1000).roundToInt())
                        }
                    }
                }
            }

            lastPlaybackState?.apply {
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    handler.postDelayed(
                            TaskRunnable(
                                    this@ControllerCallback, 0
                            ), 1000
                    )
                } else if (state == PlaybackStateCompat.STATE_BUFFERING) {
                    this@PlaybackViewModel.position.postValue(0)
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // getLong gives 0 when the duration key is absent, so such metadata posts a duration
            // of 0. Null metadata leaves duration unchanged.
            metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.also { duration.postValue(it.toInt()) }
            this@PlaybackViewModel.metadata.postValue(if (metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) RadioPlaybackAction.EMPTY_METADATA else metadata)
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            // Stored before updatePosition runs, since that method reads this field rather than
            // its argument.
            lastPlaybackState = playbackState
            playbackState?.also {
                if (it.state == PlaybackStateCompat.STATE_PLAYING) {
                    updatePosition()
                }
            }
            this@PlaybackViewModel.playbackState.postValue(
                    if (playbackState == null) RadioPlaybackAction.EMPTY_PLAYBACK_STATE else playbackState
            )
        }

        override fun onSessionDestroyed() {
            connectionCallback.onConnectionFailed()
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            // These use setValue, which requires the main thread, unlike the postValue calls
            // elsewhere. The flags are only ever set true here, and unknown events are ignored.
            when (event) {
                "SESSION_PLAYER_UNKNOWN_ERROR" -> {
                    playerErrorState.value = true
                }
                "SESSION_CHECK_TTS_INSTALLED" -> {
                    ttsInstalled.value = true
                }
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> {
                    languageInstallRequested.value = true
                }
                else -> {
                }
            }
        }
    }
    
    /**
     * Must stay after browser's declaration, because Kotlin runs initializers and init blocks in
     * source order.
     */
    init {
        browser.connect()
    }
}
