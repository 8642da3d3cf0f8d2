/*
 * Cancel listener for BaseVideoView that keeps the VideoOverlay which creates it.
 */
package app.layout4;

import com.evsanor.dravino.android.view.BaseVideoView;

public final class VideoViewListener implements BaseVideoView.OnCancelListener {

    public final VideoOverlay overlay;

    public VideoViewListener(VideoOverlay v) {
        overlay = v;
    }
}
