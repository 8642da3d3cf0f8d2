// Stand-in for an ad session's tracked view of the IAB Open Measurement SDK (com.iab.omid.library, not served): the view, weakly held.
package adsession;

import android.view.View;

import java.lang.ref.WeakReference;

public final class TrackedView {
    public final WeakReference<View> viewRef;

    public TrackedView(View view) {
        this.viewRef = new WeakReference<>(view);
    }
}
