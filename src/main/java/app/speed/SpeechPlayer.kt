/*
 * Wraps a TextToSpeech engine that plays a list of utterances one at a time, with two marker
 * strings played as fixed silences. The engine starts asynchronously: TtsInitListener releases
 * initLatch when it is ready, and speakNext does nothing before that, so resume after init
 * restarts playback. UtteranceListener advances currentIndex as each utterance finishes and calls
 * speakNext again, while the shared SpeechTimeEstimator gets segment and word timings.
 */
package app.speed

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import java.util.Locale
import java.util.concurrent.CountDownLatch

class SpeechPlayer(
    val context: Context,
    defaultLanguage: String,
    val paceValue: Int,
    val useDeviceLanguage: Boolean,
    val listener: Listener?
) {

    var currentIndex: Int = 0

    var utteranceId: String? = null

    var paused: Boolean = false

    var speaking: Boolean = false

    var currentRate: Int = paceValue

    /**
     * The system's default speech rate, where 100 is normal, so a stored 150 gives 1.5.
     */
    val userRate = Settings.Secure.getInt(context.contentResolver, "tts_default_rate", 100) / 100F

    val utterances: ArrayList<String> = ArrayList()

    val speechParams: Bundle = Bundle()

    var locale = if (useDeviceLanguage || TextUtils.isEmpty(defaultLanguage)) Locale.ENGLISH else Locale(defaultLanguage)

    val initLatch = CountDownLatch(1)

    val timer = SpeechTimeEstimator()

    lateinit var textToSpeech: TextToSpeech

    init {
        val lang = locale?.language ?: Locale.ENGLISH.language
        // A pace matching no SpeedLevel falls back to REGULAR for the timing model.
        timer.saveModel(SpeechModel(lang, SpeedLevel.values().find { it.value == paceValue } ?: SpeedLevel.REGULAR,
            context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        ))
        textToSpeech = TextToSpeech(context, TtsInitListener(this), "com.google.android.tts")
        textToSpeech.setOnUtteranceProgressListener(UtteranceListener(this))
    }

    fun resume() {
        paused = false
        timer.apply {
            // A nonzero pausedAt becomes the time elapsed since it was set; onRangeStart subtracts
            // it from the next word gap and then clears it.
            if (pausedAt != 0L) pausedAt = System.currentTimeMillis() - pausedAt
        }
        if (initLatch.count == 0L)
            speakNext()
    }

    fun speakNext() {
        if (utterances.isEmpty() || paused || initLatch.count != 0L) return
        val utterance = utterances[currentIndex]
        timer.totalSpoken = 0
        timer.finishSegment(currentIndex)
        listener?.apply { this.onSegmentStart() }
        when {
            // QUEUE_FLUSH drops anything still queued, so only the current utterance plays.
            utterance == "<paragraph_pause>" -> textToSpeech.playSilentUtterance(250, TextToSpeech.QUEUE_FLUSH, utteranceId)
            utterance == "<article_pause>" -> textToSpeech.playSilentUtterance(2000, TextToSpeech.QUEUE_FLUSH, utteranceId)
            else -> textToSpeech.speak(utterance, TextToSpeech.QUEUE_FLUSH, speechParams, utteranceId)
        }
        speaking = true
    }

    fun shutdown() = textToSpeech.shutdown()

    fun stop() {
        speaking = false
        textToSpeech.stop()
    }
}
