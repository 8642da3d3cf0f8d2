// Stand-in for the Flutter plugin video_player_android (io.flutter.plugins.videoplayer), which the registry doesn't serve: builds the ExoPlayer (media3) for a video asset, set to the asset's media item.
package io.flutter.plugins.videoplayer.texture;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.plugins.videoplayer.VideoAsset;

public final class TextureVideoPlayer {
    private TextureVideoPlayer() {
    }

    /** A new player for the asset, with its media item set. */
    public static ExoPlayer a(Context context, VideoAsset asset) {
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        player.setMediaItem(asset.getMediaItem());
        return player;
    }
}
