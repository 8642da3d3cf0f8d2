// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the dialog that shows an expanded MRAID ad.
package org.prebid.mobile.rendering.interstitial;

import android.content.Context;

public class AdExpandedDialog extends AdBaseDialog {
    /** The log tag. */
    public static final String u = "AdExpandedDialog";

    public AdExpandedDialog(Context context) {
        super(context);
    }
}
