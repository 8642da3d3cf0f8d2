// Stand-in for the Flutter plugin video_player_android (io.flutter.plugins.videoplayer), which the registry doesn't serve: a video to play, given by its URI.
package io.flutter.plugins.videoplayer;

import androidx.media3.common.MediaItem;

public class VideoAsset {
    private final String uri;

    public VideoAsset(String uri) {
        this.uri = uri;
    }

    public MediaItem getMediaItem() {
        return MediaItem.fromUri(uri);
    }
}
