package app.share;

import e20.a_2;

public final class ShareProviderAuthority implements a_2 {
    public final PluginContext pluginContext;

    public ShareProviderAuthority(PluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    @Override
    public final Object invoke() {
        return androidx.car.app.model.a_2.b(this.pluginContext.getContext().getPackageName(), ".flutter.share_provider");
    }
}
