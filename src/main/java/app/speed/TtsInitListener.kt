/*
 * Finishes SpeechPlayer setup once the TTS engine reports its status. If the engine fails to
 * start, it pauses the listener's outer owner, posts message 103 and shuts down. If a specifically
 * requested language is missing or unsupported, it shuts down, pauses the owner and posts 104.
 * Otherwise it sets the rate, releases the latch and resumes unless paused.
 */
package app.speed

import android.os.Message
import android.speech.tts.TextToSpeech
import timber.log.Timber

class TtsInitListener(private val engine: SpeechPlayer) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        val player = engine

        if (status != TextToSpeech.SUCCESS) {
            player.listener?.apply {
                this.outer.pause()
                this.outer.handler.sendMessage(Message.obtain(null, 103))
            }
            player.shutdown()
            return
        }
        val languageResult = try {
            player.textToSpeech.setLanguage(player.locale)
        } catch (e: Throwable) {
            Timber.e(e)
            // An exception from setLanguage is treated like an unsupported language.
            TextToSpeech.LANG_NOT_SUPPORTED
        }
        // With useDeviceLanguage set, language problems are ignored and setup continues.
        if (!player.useDeviceLanguage && (languageResult == TextToSpeech.LANG_MISSING_DATA || languageResult == TextToSpeech.LANG_NOT_SUPPORTED)) {
            player.shutdown()
            player.listener?.apply {
                this.outer.pause()
                this.outer.handler.sendMessage(Message.obtain(null, 104))
            }
        } else {
            val listener = player.listener
            val tts = player.textToSpeech
            // Example: userRate 1.0 and paceValue 150 give a rate of 1.5.
            tts.setSpeechRate(1f * player.userRate * player.paceValue / 100)
            tts.stop()
            // Released only after the rate is set and the engine is stopped, so speakNext starts
            // from a configured, idle engine.
            player.initLatch.countDown()
            if (!player.paused)
                player.resume()
        }
    }
}
