// Stands in for the over-scroll adapter of a scroll view (the ScrollView adapter of the over-scroll decoration library, not served) filed under the shrunk name com.google.android.gms.common.api.internal.k2; it also answers the consent form provider's call, which has no form here.
package com.google.android.gms.common.api.internal;

import android.view.View;

public final class k2_2 {
    public final View view;

    public k2_2(View view) {
        this.view = view;
    }

    /** The decorated view. */
    public View getView() {
        return view;
    }

    /** True when the view cannot scroll further up. */
    public boolean isInAbsoluteStart() {
        return !view.canScrollVertically(-1);
    }

    /** True when the view cannot scroll further down. */
    public boolean isInAbsoluteEnd() {
        return !view.canScrollVertically(1);
    }

    /** The consent form this provider would build: none, the consent SDK is not part of this build. */
    public Object zza() {
        return null;
    }
}
