// Stand-in for androidx.media3 ExoPlayer's PlaybackInfo (package-private in media3-exoplayer): the player state snapshot whose playbackState a listener event hands on (app.callback2.RetryHandler).
package app.player;

/** A snapshot of the player's state. */
public final class PeriodInfo {
    /** One of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED. */
    public final int playbackState;

    public PeriodInfo(int playbackState) {
        this.playbackState = playbackState;
    }
}
