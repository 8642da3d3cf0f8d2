// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the mute button of a video ad, holding its volume state.
package org.prebid.mobile.rendering.views;

import android.content.Context;
import android.widget.ImageView;

public class VolumeControlView extends ImageView {
    /** The current state. */
    public VolumeState b = VolumeState.UN_MUTED;

    public VolumeControlView(Context context) {
        super(context);
    }

    /** Sets the state; the button is shown selected while muted. */
    public void a(VolumeState state) {
        b = state;
        setSelected(state == VolumeState.MUTED);
    }

    public enum VolumeState {
        MUTED,
        UN_MUTED
    }

    public interface VolumeControlListener {
    }
}
