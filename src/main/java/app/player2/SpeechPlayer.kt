/*
 * Speaks an article through a text-to-speech engine behind the same PlayerControl calls as the
 * audio player. setDataSource must come first, because it creates the lateinit engine with the
 * saved rate and a listener that posts 106. open turns the article into a list of utterances:
 * pause markers, the title and each text part split into sentences. The engine's timer turns that
 * list into estimated positions and durations in milliseconds. pause, seekTo and setPlaybackSpeed
 * share one pattern: set paused, record pausedAt and stop, and the last two then resume.
 */
package app.player2

import android.content.Context
import android.os.Handler
import android.os.Message
import be.JoinedText
import app.issue.ArticleItem
import app.speed.SpeechPlayer as SpeechEngine
import app.speed.SpeechModel
import app.speed.SpeechTimeEstimator
import app.speed.SpeedLevel
import app.DraviNoApp
import java.text.BreakIterator
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

class SpeechPlayer(val handler: Handler): PlayerControl {
	lateinit var engine: SpeechEngine

	override fun open(context: Context, article: ArticleItem) {
		val locale = Locale(article.sourceArticle?.pageUrl ?: "en")
		engine.locale = locale
		engine.textToSpeech.language = locale

		// The old model is saved and the segment at the old index is closed before the utterance
		// list is replaced. A rate that matches no SpeedLevel falls back to REGULAR.
		val level = SpeedLevel.values().firstOrNull { it.value == engine.currentRate } ?: SpeedLevel.REGULAR
		val model = SpeechModel(engine.locale?.language ?: Locale.ENGLISH.language, level, engine.context.getSharedPreferences("model_image", 0))
		engine.timer?.saveModel(model)
		engine.timer?.finishSegment(engine.currentIndex)
		engine.listener?.onPlaybackChanged()

		// open requires the article to have a source article; otherwise this throws.
		val m = article.sourceArticle!!

		engine.currentIndex = 0
		val paragraphs = engine.utterances
		paragraphs.clear()

		paragraphs.add("<article_pause>")
		m.getTitle(true)?.text?.let { paragraphs.add(it) }
		paragraphs.add("<paragraph_pause>")

		val iterator = BreakIterator.getSentenceInstance(engine.locale)
		// The id comes from uid, then fallbackTitle, then a random UUID.
		engine.utteranceId = m.uid ?: m.fallbackTitle ?: UUID.randomUUID().toString()

		val parts: List<String> = m.collectText(true, true, false)
		for (text in parts) {
			iterator.setText(text)
			// Each sentence boundary pair yields one utterance, so "Hi. Bye." gives "Hi. " and
			// "Bye.". An empty part yields no sentences but still adds a pause marker.
			var prevIdx = iterator.first()
			var nextIdx = iterator.next()
			while (nextIdx != BreakIterator.DONE) {
				val sentence = text.substring(prevIdx, nextIdx)
				paragraphs.add(sentence)
				prevIdx = nextIdx
				nextIdx = iterator.next()
			}
			paragraphs.add("<paragraph_pause>")
		}
		engine.timer?.setWords(paragraphs, 0)
		engine.timer?.finishSegment(engine.currentIndex)

		// A paused engine stays paused when a new article is opened.
		if (!engine.paused) {
			engine.resume()
		}
		handler.sendMessage(Message.obtain(null, 105))
	}

	override fun getPlaybackSpeed(): Int {
		return engine.currentRate
	}
	override fun setPlaybackSpeed(e: Int) {
		engine.currentRate = e

		val level = SpeedLevel.values().firstOrNull { it.value == e } ?: SpeedLevel.REGULAR
		val model = SpeechModel(engine.locale?.language ?: Locale.ENGLISH.language, level, engine.context.getSharedPreferences("model_image", 0))
		engine.timer?.saveModel(model)
		engine.timer?.finishSegment(engine.currentIndex)
		engine.listener?.onPlaybackChanged()

		// The engine's user rate is scaled by the percent: with a user rate of 1.0 and e = 150,
		// the speech rate is 1.5.
		engine.textToSpeech.setSpeechRate(engine.userRate * 1.0f * e / 100)

		// The rate is applied by stopping and resuming, with the same pause bookkeeping as
		// pause().
		engine.paused = true
		engine.timer?.pausedAt = System.currentTimeMillis()
		engine.stop()
		engine.resume()
	}

	override fun setDataSource(context: Context, path: String, looping: Boolean) {
		// The initial rate comes from the same preference that ArticlePlayer reads.
		engine = SpeechEngine(context, path, DraviNoApp.getExistingInstance().userSettings.mainPrefs.getInt("playback_rate_v2", 100), looping, object: app.speed.Listener(this) {
			override fun onPlaybackChanged() {
				handler.sendMessage(Message.obtain(null, 106))
			}
		})
	}

	override fun getCurrentPosition(): Long {
		return engine.timer?.baseOffset?.toLong() ?: 0L
	}

	override fun getDuration(): Long {
		return engine.timer?.estimatedTotal?.toLong() ?: 0L
	}

	override fun isPlaying(): Boolean {
		// Reflects the engine's paused flag, not whether speech is actually sounding.
		return !engine.paused
	}

	override fun seekTo(l: Long) {
		engine.paused = true
		engine.timer?.pausedAt = System.currentTimeMillis()
		engine.stop()

		// Find the utterance index whose estimated start is closest to the requested position
		val timer = engine.timer
		// Without a model the index stays at the current one, and with no timer it is 0.
		val index = if (timer != null) timer.model?.averageDurations()?.let {
			val millisecondsPerCharacter = it
			val currentMilliseconds = timer.baseOffset.toLong()
			var count = 0
			var dOffset = 0L
			var prevOffset = 0L
			var duration = 0L
			// Adds one utterance at a time until the estimate reaches l, then keeps whichever of
			// the last two steps is closer. For example, at 10000 with l = 13000 and estimates of
			// 2000 and 4000, the candidates are 12000 and 14000; they tie, so count stays 2. With
			// l = 12600, 12000 is closer, so count drops to 1.
			if (l > currentMilliseconds) { // go forward
				while (true) {
					duration = currentMilliseconds + dOffset
					if (duration >= l || timer.currentIndex + count >= timer.words.size - 1) break
					count++
					val word = timer.words.subList(timer.currentIndex, timer.currentIndex + count).joinToString()
					val next = SpeechTimeEstimator.estimateDuration(JoinedText(word), millisecondsPerCharacter) - timer.totalSpoken
					prevOffset = dOffset
					dOffset = next
				}
				// Keeps the index from passing the last utterance.
				count = min(count, timer.words.size - 1 - timer.currentIndex)
				if (Math.abs(l - (currentMilliseconds + prevOffset)) < Math.abs(l - duration)) {
					count--
				}
			} else { // go backward
				// Mirrors the forward search: it steps back from the current index and stops at l
				// or at index 0.
				while (true) {
					duration = currentMilliseconds - dOffset
					if (duration <= l || timer.currentIndex + count <= 0) break
					count--
					val word = timer.words.subList(timer.currentIndex + count, timer.currentIndex).joinToString()
					val next = SpeechTimeEstimator.estimateDuration(JoinedText(word), millisecondsPerCharacter) - timer.totalSpoken
					prevOffset = dOffset
					dOffset = next
				}
				if (Math.abs(l - (currentMilliseconds - prevOffset)) < Math.abs(l - duration)) {
					count++
				}
			}
			timer.currentIndex + count
		} ?: timer.currentIndex
		else 0

		engine.currentIndex = index
		timer?.let { t ->
			val range = JoinedText(t.words.subList(min(index, t.currentIndex), max(index, t.currentIndex)).joinToString())
			val isPlayingForward = index > t.currentIndex
			t.model?.averageDurations()?.let { millisecondsPerCharacter ->
				val milliseconds = SpeechTimeEstimator.estimateDuration(

				range, millisecondsPerCharacter) - ((t.totalSpoken))
				t.baseOffset = when {
					index == 0 -> 0
					isPlayingForward -> t.baseOffset + milliseconds.toInt()
					else -> t.baseOffset - milliseconds.toInt()
				}
				t.finishSegment(index)
			}
		}
		// Posts 106, so the UI picks up the new position.
		engine.listener?.onPlaybackChanged()

		engine.resume()
	}

	override fun pause() {
		engine.paused = true
		engine.timer?.pausedAt = System.currentTimeMillis()
		engine.stop()
	}

	override fun release() {
		engine.stop()
		// Empties the list and index before shutdown; a later use needs setDataSource to build a
		// fresh engine.
		engine.utterances.clear()
		engine.currentIndex = 0
		engine.stop()
		engine.shutdown()
	}

	override fun reset() {
		// Keeps the paused flag and timer; only the utterance list and the index are cleared.
		engine.utterances.clear()
		engine.currentIndex = 0
		engine.stop()
	}

	override fun start() {
		engine.resume()
	}
}
