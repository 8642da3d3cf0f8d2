/*
 * Plays an article's audio through an Android MediaPlayer and reports playback events to the given
 * Handler as numbered messages. setDataSource must run first: it creates the player and registers
 * this object and a PlayerErrorListener as its callbacks. open then resets the player, sets the
 * URL and prepares it asynchronously, and onPrepared starts playback, applies the saved speed and
 * sends 105. When isLimited holds, progressTimer polls the position and ends playback at 15 s
 * through the same onCompletion path as a natural end. Most calls catch and log exceptions,
 * returning 0 or false instead.
 */
package app.player2

import app.media2.CallbackHandler
import app.media2.DurationFetcher
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import app.issue.ArticleItem
import timber.log.Timber
import app.config.UserPreferences as Settings2
import app.DraviNoApp

class ArticlePlayer(val handler: Handler): PlayerControl, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
	var mediaPlayer: MediaPlayer? = null

	var article: ArticleItem? = null
	var settings: Settings2? = null
	var playbackRate = 100

	/**
	 * The countdown runs one second longer than the 15 s cap and polls every 500 ms; onFinish does
	 * nothing, so if the position has not reached 15000 by then, nothing cuts playback. It counts
	 * wall time from start(), so a seek to 20000 in limited mode stops playback at the next tick.
	 */
	val progressTimer = object: CountDownTimer(16000, 500) {
		override fun onFinish() {}
		override fun onTick(millisUntilFinished: Long) {
			if (getCurrentPosition() >= 15000) {
				cancel()
				mediaPlayer?.stop()
				// Sends the cap through onCompletion, so the handler gets the same 102 as at a
				// natural end.
				mediaPlayer?.let { onCompletion(it) }
			}
		}
	}

	/**
	 * Finds the length of the current article's audio from the network (the player may not know
	 * it yet) and hands it, in milliseconds, to [onDuration] on the main thread; a failure is
	 * dropped.
	 */
	fun fetchDuration(onDuration: (MediaPlayer?, Long) -> Unit) {
		// With no article or no audio URL, onDuration is never called.
		val url = article?.audioUrl ?: return
		val handler = CallbackHandler({ duration: Long -> onDuration(mediaPlayer, duration) }, 0)
		Single.fromCallable(DurationFetcher(url, 0))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { duration, error -> handler(duration, error) }
	}

	// When true, playback is capped at 15 seconds
	fun isLimited(): Boolean {
		// A null source article gives null, not false, so it is never limited. For example, 20000
		// ms of audio with a non-default page mode is limited, and getDuration reports 15000.
		return article?.sourceArticle?.hasDefaultPageMode() == false && (mediaPlayer?.duration?.toLong() ?: 0) > 15_000
	}

	override fun open(context: Context, article: ArticleItem) {
		this.article = article
		// If setDataSource has not created the player, every call here is skipped and nothing
		// plays. The reset returns an existing player to the idle state, where MediaPlayer accepts
		// a new data source.
		mediaPlayer?.reset()
		mediaPlayer?.setDataSource(context, Uri.parse(article.audioUrl))
		mediaPlayer?.prepareAsync()
	}

	override fun getPlaybackSpeed(): Int {
		return playbackRate
	}

	override fun setPlaybackSpeed(f: Int) {
		this.playbackRate = f
		mediaPlayer?.let {
			try {
				// The percent becomes a factor, so 150 gives 1.5f. The rate is stored even if the
				// player rejects it in its current state.
				it.playbackParams = PlaybackParams().setSpeed(f * 1.0f / 100)
			} catch (ex: IllegalStateException) {
				Timber.e(ex)
			}
		}
	}

	/**
	 * Creates and wires the player only once; path and looping are not used here.
	 */
	override fun setDataSource(context: Context, path: String, looping: Boolean) {
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer()
			mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
			mediaPlayer?.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
			mediaPlayer?.setOnErrorListener(PlayerErrorListener(this))
			mediaPlayer?.setOnCompletionListener(this)
			mediaPlayer?.setOnPreparedListener(this)
			mediaPlayer?.setOnBufferingUpdateListener(this)
		}
	}
	override fun getCurrentPosition(): Long {
		return try {
			mediaPlayer?.currentPosition?.toLong() ?: 0L
		} catch (ex: Throwable) {
			Timber.e(ex)
			0L
		}
	}

	override fun getDuration(): Long {
		return when {
			isLimited() -> 15_000
			else -> try {
				mediaPlayer?.duration?.toLong() ?: 0L
			} catch (ex: Throwable ) {
				Timber.e(ex)
				0L
			}
		}
	}

	override fun isPlaying(): Boolean {
		return try {
			mediaPlayer?.isPlaying ?: false
		} catch (ex: Throwable) {
			Timber.e(ex)
			false
		}
	}

	override fun onBufferingUpdate(player: MediaPlayer, percent: Int) {
	}

	override fun onCompletion(player: MediaPlayer) {
		// Sends 102 only when no 107 from PlayerErrorListener is still queued.
		if (!handler.hasMessages(107)) handler.sendMessage(Message.obtain(null, 102))
	}

	override fun onPrepared(player: MediaPlayer) {
		start()

		// The saved preference, default 100, replaces the speed held in playbackRate each time a
		// new source is prepared.
		setPlaybackSpeed(DraviNoApp.getExistingInstance().userSettings.mainPrefs.getInt("playback_rate_v2", 100))

		val message = Message.obtain(null, 105)
		handler.sendMessage(message)
	}

	override fun seekTo(l: Long) {
		// Seeks are ignored while the duration is not yet positive.
		if ((mediaPlayer?.duration ?: 0) > 0) {
			if (isLimited()) {
				// Restarts the countdown so the polling window is measured from the seek.
				progressTimer.cancel()
				progressTimer.start()
			}
			try {
				mediaPlayer?.seekTo(l.toInt())
			} catch (ex: Throwable) {
				Timber.e(ex)
			}
		}
	}

	override fun pause() {
		progressTimer.cancel()
		try {
			mediaPlayer?.pause()
		} catch (ex: Throwable) {
			Timber.e(ex)
		}
	}

	override fun release() {
		progressTimer.cancel()
		try {
			mediaPlayer?.release()
		} catch (ex: Throwable) {
			Timber.e(ex)
		}
	}

	override fun reset() {
		try {
			mediaPlayer?.reset()
		} catch (ex: Throwable) {
			Timber.e(ex)
		}
	}

	override fun start() {
		if (isLimited()) progressTimer.start()
		try {
			mediaPlayer?.start()
		} catch (ex: Throwable) {
			Timber.e(ex)
		}
	}
}
