package app.resourcedownload;

import android.content.Context;

import app.config.DeviceId;

import com.evsanor.dravino.android.core.ServiceManager;

import zy.Provider;

/**
 * Provider that builds a new ResourceUrlDownloader on every get(). Each dependency is resolved at
 * that moment, not when the factory is constructed.
 */
public final class ServiceFactory implements Provider {

    public final q10.Provider<Context> contextProvider;
    public final q10.Provider<DeviceId> userProvider;
    public final q10.Provider<ServiceManager> coreProvider;

    public ServiceFactory(Provider contextProvider, Provider userProvider, Provider coreProvider) {
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        return new ResourceUrlDownloader(this.contextProvider.get(), this.userProvider.get(), this.coreProvider.get());
    }
}
