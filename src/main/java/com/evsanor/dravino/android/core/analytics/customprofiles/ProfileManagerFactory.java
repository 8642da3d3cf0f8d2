package com.evsanor.dravino.android.core.analytics.customprofiles;

import android.content.Context;

/**
 * Creates {@link CustomProfileTracker} instances from a context provider.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ProfileManagerFactory implements zy.e_2 {

    // Held as a provider, so the Context is resolved on each get() call.
    public final q10.a_2<Context> contextProvider;

    public ProfileManagerFactory(zy.e_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Every call builds a new CustomProfileTracker and does not reuse one.
        Context context = contextProvider.get();
        return new CustomProfileTracker(context);
    }
}
