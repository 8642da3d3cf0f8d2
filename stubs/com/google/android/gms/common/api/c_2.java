// Stands in for Play services' API client registry under its shrunk name (com.google.android.gms.common.api.GoogleApiClient): the set every built client joins.
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class c_2 {
    /** Every built client, held weakly. */
    public static final Set<Object> b = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private c_2() {
    }
}
