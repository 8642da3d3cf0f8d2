package app.player

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

sealed interface RadioEvent{

    object Refresh: RadioEvent

    class TtsInstalled: RadioEvent{
        /**
         * Each TtsInstalled instance carries the same fixed command name.
         */
        val commandName = "COMMAND_TTS_INSTALLED"
    }

    /**
     * Carries the lifecycle owner and arguments the player needs at launch.
     */
    class Launch(val lifecycleOwner: LifecycleOwner, val args: Bundle): RadioEvent
    class KeyValueEvent(val key: String?, val value: String?): RadioEvent

    object Stop: RadioEvent

    /** The screen is back in front: playback resumes unless it is already playing. */
    object Resume: RadioEvent
}
