// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the view of a video creative; no video ad plays here, so a tap is only logged.
package org.prebid.mobile.rendering.video;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.LogUtil;

public class VideoCreativeView extends FrameLayout {
    public VideoCreativeView(Context context) {
        super(context);
    }

    /** A tap on the video. */
    public void a() {
        LogUtil.e(3, "VideoCreativeView", "Video tapped; no video ad plays in this build.");
    }
}
