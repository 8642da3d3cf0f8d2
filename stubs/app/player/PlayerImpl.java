// Stand-in for androidx.media3 ExoPlayer's ExoPlayerImpl (package-private in media3-exoplayer): the playback-info bookkeeping the playback loop's updates are applied to (app.push.handlers.UiRunnable kind 5).
package app.player;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import java.util.ArrayList;
import java.util.List;

public final class PlayerImpl {

    /** One source of the playlist and the timeline it has reported. */
    public static final class SourceHolder {
        public final Object uid;
        public Timeline timeline;

        public SourceHolder(Object uid, Timeline timeline) {
            this.uid = uid;
            this.timeline = timeline;
        }
    }

    /** Operations sent to the playback loop and not yet acknowledged. */
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int pendingPlayWhenReadyReason;

    /** The state last applied. */
    public PeriodInfo playbackState = new PeriodInfo(Player.STATE_IDLE);

    /** The window shown while the timeline is empty, -1 for none. */
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;

    public final List<SourceHolder> sourceHolders = new ArrayList<>();

    /** Reused to look periods up. */
    public final Timeline.Period period = new Timeline.Period();

    /** What the last applied update reported: a position jump, its reason and position. */
    public boolean lastPositionDiscontinuity;
    public int lastDiscontinuityReason;
    public long lastDiscontinuityPositionUs;

    /** Applies a new state; the discontinuity it came with is kept for whoever reads the player. */
    public void updatePlaybackState(PeriodInfo newState, int timelineChangeReason, int playWhenReadyChangeReason,
                                    boolean seekProcessed, boolean positionDiscontinuity, int discontinuityReason,
                                    long discontinuityPositionUs, int mediaItemTransitionReason) {
        playbackState = newState;
        lastPositionDiscontinuity = positionDiscontinuity;
        lastDiscontinuityReason = discontinuityReason;
        lastDiscontinuityPositionUs = discontinuityPositionUs;
    }
}
