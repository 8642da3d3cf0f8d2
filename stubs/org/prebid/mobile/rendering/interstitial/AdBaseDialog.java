// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the dialog that shows a full-screen or expanded ad, with its web view and orientation; closing dismisses it.
package org.prebid.mobile.rendering.interstitial;

import android.app.Dialog;
import android.content.Context;

import org.prebid.mobile.rendering.views.webview.WebViewBase;

public class AdBaseDialog extends Dialog {
    /** The web view shown in the dialog. */
    public WebViewBase f;
    /** The screen orientation to restore on close (an ActivityInfo constant). */
    public int o = -1;

    public AdBaseDialog(Context context) {
        super(context);
    }

    /** Closes the dialog. */
    public void d() {
        dismiss();
    }
}
