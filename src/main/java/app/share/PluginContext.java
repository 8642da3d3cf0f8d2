package app.share;

import android.content.Context;

/**
 * The context the share plugin works in: the share provider's authority is built from its package name
 * (ShareProviderAuthority).
 */
public final class PluginContext {
    private final Context context;

    public PluginContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
