// Stands in for Play services' client settings under their shrunk name (com.google.android.gms.common.internal.ClientSettings); it keeps what it was built with.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Map;
import java.util.Set;

public final class b_2 {
    public final Account a;
    public final Set<?> b;
    /** Per-API optional settings. */
    public final Map<?, ?> d;
    public final String e;
    public final String f;
    public final Object g;

    public b_2(Account account, Set<?> requiredScopes, Map<?, ?> optionalApiSettings, String packageName,
               String activityName, Object signInOptions) {
        this.a = account;
        this.b = requiredScopes;
        this.d = optionalApiSettings;
        this.e = packageName;
        this.f = activityName;
        this.g = signInOptions;
    }
}
