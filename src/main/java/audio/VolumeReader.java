package audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads a stream's volume as a percentage of its maximum; kind 5 reads the music stream.
 */
public final class VolumeReader {

    public final int kind;

    public VolumeReader(int kind) {
        this.kind = kind;
    }

    public int readPercent(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        int stream = kind == 5 ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_SYSTEM;
        int max = audioManager.getStreamMaxVolume(stream);
        return max <= 0 ? 0 : audioManager.getStreamVolume(stream) * 100 / max;
    }
}
