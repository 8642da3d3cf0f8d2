// Stand-in for androidx.media3 ExoPlayer's PlaybackInfo (package-private in media3-exoplayer): the player state snapshot whose playbackState a listener event hands on (app.callback2.RetryHandler).
package app.player;

/** A snapshot of the player's state. */
public final class PeriodInfo {
    /** One of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED. */
    public final int playbackState;

    /** The playlist's timeline the snapshot was taken on. */
    public final androidx.media3.common.Timeline timeline;

    /** The period playing. */
    public final androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId;

    /** The content position asked for in the period, C.TIME_UNSET when none was. */
    public final long requestedContentPositionUs;

    /** The position reached in the period. */
    public final long positionUs;

    public PeriodInfo(int playbackState) {
        this(playbackState, androidx.media3.common.Timeline.EMPTY,
                new androidx.media3.exoplayer.source.MediaSource.MediaPeriodId(new Object()),
                androidx.media3.common.C.TIME_UNSET, 0L);
    }

    public PeriodInfo(int playbackState, androidx.media3.common.Timeline timeline,
                      androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId,
                      long requestedContentPositionUs, long positionUs) {
        this.playbackState = playbackState;
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.positionUs = positionUs;
    }
}
