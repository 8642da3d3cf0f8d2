// Stands in for Play services' availability check under its shrunk name (com.google.android.gms.common.GoogleApiAvailabilityLight); hands on to the served class.
package com.google.android.gms.common;

import android.content.Context;

public final class a_2 {
    /** The Play services version this build asks for. */
    public static final int a = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    /** The shared instance. */
    public static final a_2 b = new a_2();

    /** isGooglePlayServicesAvailable(context, minimumVersion): 0 when usable. */
    public int c(Context context, int minimumVersion) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, minimumVersion);
    }
}
