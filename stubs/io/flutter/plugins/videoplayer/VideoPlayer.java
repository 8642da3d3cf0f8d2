// Stand-in for the Flutter plugin video_player_android (io.flutter.plugins.videoplayer), which the registry doesn't serve: the player type with the provider of its ExoPlayer.
package io.flutter.plugins.videoplayer;

import androidx.media3.exoplayer.ExoPlayer;

public abstract class VideoPlayer {
    /** Builds the ExoPlayer a video player plays through. */
    public interface ExoPlayerProvider {
        ExoPlayer get();
    }
}
