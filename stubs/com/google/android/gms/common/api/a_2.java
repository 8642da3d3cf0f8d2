// Stands in for Play services' API descriptor under its shrunk name (com.google.android.gms.common.api.Api) and its nested builder, client and key types, with the members the tree's Google sign-in uses. Sign-in through Play services cannot run here: no client is ever connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class a_2<O> {
    /** The client builder. */
    public final a_3 a;
    /** The client key. */
    public final f_2 b;
    /** The API's name. */
    public final String c;

    public a_2(String name, a_3 builder, f_2 key) {
        this.c = name;
        this.a = builder;
        this.b = key;
    }

    /** Base client builder: the scopes an API's options imply. */
    public abstract static class d_2 {
        public List<Scope> a(Object options) {
            return Collections.emptyList();
        }
    }

    /** Client builder. */
    public abstract static class a_3 extends d_2 {
        public abstract e_2 b(Context context, Looper looper, Object clientSettings, Object options,
                              Object connectionCallbacks, Object connectionFailedListener);
    }

    /** A client of the API. */
    public interface e_2 {
        boolean providesSignIn();
    }

    /** The key clients are filed under. */
    public static final class f_2 {
    }
}
