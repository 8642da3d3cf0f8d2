// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the MRAID storePicture command: the picture URL, the JavaScript interface to answer and the context to ask in.
package org.prebid.mobile.rendering.mraid.methods;

import android.content.Context;

import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface;

public class MraidStorePicture {
    /** Answered when storing fails. */
    public BaseJSInterface b;
    /** The URL of the picture. */
    public String c;
    /** The context the user is asked in. */
    public Context d;
}
