/*
 * Calls onNoisy when the audio-becoming-noisy broadcast arrives, as when headphones are unplugged;
 * any other action or a null intent is ignored.
 */
package app.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class AudioBecomingNoisyReceiver(val onNoisy: () -> Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            onNoisy()
        }
    }
}
