package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A video shown over a page: at the page position it was given, or full screen. The owner that
 * is told when the video is dismissed is kept as the cancel listener.
 */
public abstract class BaseVideoView extends FrameLayout {

    /** The owner of a video view (the page overlay it belongs to). */
    public interface OnCancelListener {
    }

    /** Always full screen: the view cannot return to the page position. */
    public boolean mForceFullScreen;
    /** Currently shown full screen. */
    public boolean mFullScreen;
    /** Whether leaving forced full screen hands the video back to its overlay. */
    public boolean cancelable = true;
    public OnCancelListener mOnCancelListener;
    /** The last page-position layout, restored when full screen ends. */
    public ViewGroup.MarginLayoutParams mViewParams;
    /** Set once the player is ready and the view is in use. */
    public boolean attached;

    public BaseVideoView(Context context) {
        super(context);
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only positions on the page are remembered; full-screen sizes are not.
        if (!mFullScreen && params instanceof ViewGroup.MarginLayoutParams) {
            mViewParams = (ViewGroup.MarginLayoutParams) params;
        }
        super.setLayoutParams(params);
    }

    /** Moves the video back into the page container it belongs to. */
    public abstract void attachToContainer(ViewGroup parent);

    /** True while the video occupies the screen (it keeps its place over page changes). */
    public abstract boolean isPlaying();

    /** Places the video over this page rectangle. */
    public abstract void setBounds(RectF bounds);

    /** Starts playing the media at this path or URL. */
    public abstract void setSource(String path);
}
