// Stand-in for androidx.media3.exoplayer's PlaybackInfo (media3-exoplayer 1.4.1, internal) under its shrunk name: the player state handed to Player.Listener callbacks (n = playback suppression reason, o = playback parameters, k() = is playing).
package app.bridge;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

public final class q1_2 {
    /** The playback state (Player.STATE_*). */
    public final int playbackState;
    /** Whether playback proceeds when ready. */
    public final boolean playWhenReady;
    /** Why playback is suppressed (Player.PLAYBACK_SUPPRESSION_REASON_*). */
    public final int n;
    /** The playback speed and pitch. */
    public final PlaybackParameters o;

    public q1_2(int playbackState, boolean playWhenReady, int playbackSuppressionReason, PlaybackParameters playbackParameters) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        this.n = playbackSuppressionReason;
        this.o = playbackParameters;
    }

    /** Whether the player is playing: ready, asked to play and not suppressed. */
    public boolean k() {
        return playbackState == Player.STATE_READY && playWhenReady && n == Player.PLAYBACK_SUPPRESSION_REASON_NONE;
    }
}
