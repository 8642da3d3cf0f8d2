package playback;

/**
 * The loop that drives playback; its update listeners are the shared callback objects that get
 * their updates through their other callback interfaces.
 */
public interface PlaybackLoop {

    /** Marks a receiver of playback-loop updates. */
    interface UpdateListener {
    }

    /**
     * What the loop reports to the player: the new state, how many of the player's operations it
     * acknowledges, and the reasons of a position jump or play-when-ready change that came with it.
     */
    final class StateUpdate {
        public app.player.PeriodInfo playbackState;
        public int operationAcks;
        public boolean positionDiscontinuity;
        public int discontinuityReason;
        public boolean hasPlayWhenReadyReason;
        public int playWhenReadyReason;

        public StateUpdate(app.player.PeriodInfo playbackState) {
            this.playbackState = playbackState;
        }
    }
}
