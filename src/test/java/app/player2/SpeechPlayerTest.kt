package app.player2

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

/** Job K2 (text-to-speech reading): the radio's speech player gets ready when the device has a voice for the language, and tells the radio when the engine or the voice is missing. */
@RunWith(RobolectricTestRunner::class)
class SpeechPlayerTest {
    private val messages = mutableListOf<Int>()

    /** Opens the player as RadioSessionConnector does for an issue language, then lets the device engine answer [status]. */
    private fun start(language: String, status: Int): SpeechPlayer {
        val player = SpeechPlayer(Handler(Looper.getMainLooper()) { messages += it.what; true })
        player.setDataSource(RuntimeEnvironment.getApplication(), language, false)
        shadowOf(player.engine.textToSpeech).onInitListener.onInit(status)
        ShadowLooper.idleMainLooper()
        return player
    }

    @After
    fun tearDown() {
        ShadowTextToSpeech.reset()
    }

    @Test
    fun readyWhenTheDeviceHasTheVoice() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN)
        val player = start("it", TextToSpeech.SUCCESS)

        assertEquals(0L, player.engine.initLatch.count)
        assertEquals(Locale.ITALIAN, shadowOf(player.engine.textToSpeech).currentLanguage)
        assertFalse(shadowOf(player.engine.textToSpeech).isShutdown)
        assertTrue(player.isPlaying())
        assertEquals(emptyList<Int>(), messages)
    }

    @Test
    fun aMissingVoiceOrEngineStopsTheReadingAndIsReported() {
        val noVoice = start("it", TextToSpeech.SUCCESS)
        assertEquals(listOf(104), messages)
        assertTrue(shadowOf(noVoice.engine.textToSpeech).isShutdown)
        assertFalse(noVoice.isPlaying())
        assertEquals(1L, noVoice.engine.initLatch.count)

        messages.clear()
        val noEngine = start("it", TextToSpeech.ERROR)
        assertEquals(listOf(103), messages)
        assertTrue(shadowOf(noEngine.engine.textToSpeech).isShutdown)
        assertFalse(noEngine.isPlaying())
    }
}
