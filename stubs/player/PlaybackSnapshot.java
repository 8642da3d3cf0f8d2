// Stands in for media3 ExoPlayer's internal PlaybackInfo (its fields are package-private in the served media3): the values the player's listener events read.
package player;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Tracks;

public final class PlaybackSnapshot {

    /** The error playback stopped with; null while there is none. */
    public PlaybackException playerError;

    /** The current track selection. */
    public final TrackSelection trackSelection;

    public PlaybackSnapshot(PlaybackException playerError, Tracks tracks) {
        this.playerError = playerError;
        this.trackSelection = new TrackSelection(tracks);
    }

    /** The tracks of the current selection. */
    public static final class TrackSelection {
        public final Tracks tracks;

        public TrackSelection(Tracks tracks) {
            this.tracks = tracks;
        }
    }
}
