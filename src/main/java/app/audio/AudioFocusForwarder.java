/*
 * Passes each Android audio focus change code unchanged to the listener given at construction, and
 * drops the change when no listener was given.
 */
package app.audio;

import android.media.AudioManager;

public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener
{
    public final AudioFocusController.Listener listener;
    
    public AudioFocusForwarder(final AudioFocusController.Listener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onAudioFocusChange(final int n) {
        final AudioFocusController.Listener listener = this.listener;
        if (listener != null) {
            listener.onAudioFocusChange(n);
        }
    }
}
