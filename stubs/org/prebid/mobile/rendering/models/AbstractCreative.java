// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a creative with its model, listener and view; muting only flips its flag.
package org.prebid.mobile.rendering.models;

import android.view.View;

public abstract class AbstractCreative {
    /** The creative's model. */
    public CreativeModel c;
    /** The listener the creative reports to. */
    public Object d;
    /** The creative's view. */
    public View h_3;
    /** Whether the creative is muted. */
    public boolean muted;

    /** Mutes the creative. */
    public void r() {
        muted = true;
    }

    /** Unmutes the creative. */
    public void x() {
        muted = false;
    }
}
