// Stand-in for media3's internal PlaybackInfo (the player's state at one moment) under the shrunk build's name.
package playback;

public final class PlaybackSnapshot {
    public final boolean playWhenReady;
    public final int playWhenReadyReason;
    public final int playbackState;

    public PlaybackSnapshot(boolean playWhenReady, int playWhenReadyReason, int playbackState) {
        this.playWhenReady = playWhenReady;
        this.playWhenReadyReason = playWhenReadyReason;
        this.playbackState = playbackState;
    }
}
