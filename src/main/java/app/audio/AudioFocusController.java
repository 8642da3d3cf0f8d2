package app.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks the system for audio focus on behalf of a player and gives it back; focus changes reach
 * the player's {@link Listener} through an {@link AudioFocusForwarder}.
 */
public final class AudioFocusController {

    /** The forwarder of the current request; null while focus is not held. */
    private AudioFocusForwarder forwarder;

    /** Told of each focus change (the AudioManager.AUDIOFOCUS_* codes). */
    public interface Listener {
        void onAudioFocusChange(int status);
    }

    /**
     * Asks for lasting focus on the music stream. A repeated request replaces the earlier one, so
     * only the newest listener is told of changes.
     */
    public boolean requestAudioFocus(Context context, Listener listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        if (forwarder != null) {
            audioManager.abandonAudioFocus(forwarder);
        }
        forwarder = new AudioFocusForwarder(listener);
        return audioManager.requestAudioFocus(forwarder, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /** Gives focus back; nothing happens when none was asked for. */
    public void abandonAudioFocus(Context context) {
        if (forwarder == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(forwarder);
        }
        forwarder = null;
    }
}
