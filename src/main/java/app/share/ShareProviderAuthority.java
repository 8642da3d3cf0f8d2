/*
 * Supplier that, on each invoke, passes the current package name and a fixed suffix to
 * androidx.car.app.model.a_2.b and returns the result.
 */
package app.share;

import kotlin.jvm.functions.Function0;

public final class ShareProviderAuthority implements Function0 {
    public final PluginContext pluginContext;

    public ShareProviderAuthority(PluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    @Override
    public final Object invoke() {
        // The context is read on every call, not cached.
        return androidx.car.app.model.a_2.b(this.pluginContext.getContext().getPackageName(), ".flutter.share_provider");
    }
}
