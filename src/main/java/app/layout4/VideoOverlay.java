package app.layout4;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import app.article3.IssuePageKey;

import com.evsanor.dravino.android.view.BaseVideoView;

public final class VideoOverlay extends PageElementBase {
    public boolean autoPause;
    public BaseVideoView videoView;
    public boolean active;
    public RectF videoRect;
    public IssuePageKey media;
    public VideoViewListener listener = new VideoViewListener(this);
    /** The video view was added to the reader's window and plays there. */
    public boolean attached;
    /** Played by the web player (YouTube, Vimeo), which always shows the video full screen. */
    public boolean isExternal;

    /**
     * Moves the existing video view into the new container and resets playback drawing to the
     * inactive path.
     */
    @Override
    public void onAttach(ViewGroup view) {
        if (videoView != null) {
            view.removeView(videoView);
            videoView.attachToContainer(view);
        }

        active = false;
    }

    @Override
    public void draw(Canvas c, float scale, RectF dst) {
        // While inactive or playing, the view follows the page via bounds; otherwise its layout
        // params are positioned directly.
        if (!active || (videoView != null && videoView.isPlaying())) {
            videoRect.left = dst.left;
            videoRect.top = dst.top;
            videoRect.right = dst.left + layoutRect.width * scale;
            videoRect.bottom = dst.top + layoutRect.height * scale;

            if (videoView != null)
                videoView.setBounds(videoRect);
            super.draw(c, scale, dst);
        } else {
            ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            vlp.width = (int) (layoutRect.width * scale);
            vlp.height = (int) (layoutRect.height * scale);
            vlp.leftMargin = (int) dst.left;
            // Audio overlays are placed from the bottom edge offset by the layout rect rather than
            // at the top.
            vlp.topMargin = (int) (mediaType == MediaType.audio ? (dst.bottom - layoutRect.top + layoutRect.height) : dst.top);
            videoView.setLayoutParams(vlp);
        }
    }

    @Override
    public boolean shouldIntercept(ViewGroup view) {
        // Reattaches and redraws when auto-pause applies to an attached view, consuming the event.
        if (autoPause && attached) {
            onAttach(view);
            view.postInvalidate();
            return true;
        }

        return false;
    }

    /** Playing in the reader: the view is in the reader's window and its video runs. */
    @Override
    public boolean isActive() {
        return attached && videoView != null && videoView.isPlaying();
    }

    /** Puts the video back at its page position in the container it is shown in. */
    @Override
    public void reattach() {
        if (videoView != null && videoView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            onAttach(parent);
            parent.postInvalidate();
        }
    }

    /** Takes the video view out of the reader's window; the next open adds it again. */
    @Override
    public void detach(ViewGroup window) {
        if (videoView != null && window != null) {
            window.removeView(videoView);
        }
        attached = false;
        active = false;
    }

    @Override
    public void onRecycle() {
        // A playing video is expanded to fill its parent instead of staying at the page position.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
                vlp.leftMargin = 0;
                vlp.topMargin = 0;
                vlp.height = vlp.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(vlp);
            }
        }
    }
}
