// Stand-in for auth0's GsonProvider (com.auth0.android:auth0, served, but its Gson is Kotlin-internal): hands out the library's configured Gson instance.
package com.auth0.android.request.internal;

import com.google.gson.Gson;

public final class d_2 {
    /** The Gson the auth0 library parses its responses with. */
    public static final Gson a = GsonProvider.INSTANCE.getGson$auth0_release();

    private d_2() {
    }
}
