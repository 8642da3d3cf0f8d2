// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a view over an ad that visibility measurement should not count as hiding it.
package org.prebid.mobile.rendering.models.internal;

import android.view.View;

public final class InternalFriendlyObstruction {
    public final View view;
    public final Purpose purpose;
    public final String detailedReason;

    public InternalFriendlyObstruction(View view, Purpose purpose, String detailedReason) {
        this.view = view;
        this.purpose = purpose;
        this.detailedReason = detailedReason;
    }

    public enum Purpose {
        CLOSE_AD,
        OTHER
    }
}
