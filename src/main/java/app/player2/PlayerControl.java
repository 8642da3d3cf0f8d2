/*
 * Contract for audio playback of an ArticleItem. It covers opening or setting a data source,
 * start, pause, seek, reset and release, along with position and duration as long values and
 * playback speed as an int percent.
 */
package app.player2;

import android.content.Context;

import app.issue.ArticleItem;

public interface PlayerControl {
    void open(Context context, ArticleItem audioLink) throws Exception;

    long getCurrentPosition();

    long getDuration();

    void seekTo(long seekTime);

    void start();

    void pause();

    void reset();

    void release();

    boolean isPlaying();

    void setDataSource(Context context, String url, boolean useCorrectType);

    int getPlaybackSpeed();

    void setPlaybackSpeed(int percent);
}
