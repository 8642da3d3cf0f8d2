// Stand-in for the Flutter plugin video_player_android (io.flutter.plugins.videoplayer), which the registry doesn't serve: the lookup of a video player by its id, through which a platform video view finds its player.
package io.flutter.plugins.videoplayer.platformview;

import io.flutter.plugins.videoplayer.VideoPlayer;

public class PlatformVideoViewFactory {
    public interface VideoPlayerProvider {
        VideoPlayer getVideoPlayer(long id);
    }
}
