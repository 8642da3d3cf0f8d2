package app.hotspot;

import android.content.Context;

import app.config.AppConfig;
import app.config.DelegatingProviderFactory;
import app.config.RemoteConfigRepository;
import app.config.UserPreferences;

import app.core.AppDialogs;
import app.core.ServiceReachability;

import di.DoubleCheck;
import di.Provider;

/**
 * Builds a HotspotManager from injected providers; each get call makes a new manager.
 */
public final class ServiceFactory implements Provider {
    public final inject.Provider<Context> contextProvider;
    public final inject.Provider<ServiceReachability> settingsProvider;
    public final inject.Provider<AppConfig> accountProvider;
    public final inject.Provider<UserPreferences> userProvider;
    public final inject.Provider<AppDialogs> categoryProvider;
    public final inject.Provider<RemoteConfigRepository> mirovikProvider;

    public ServiceFactory(Provider contextProvider, Provider settingsProvider, Provider accountProvider, Provider userProvider, Provider categoryProvider, Provider mirovikProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
        this.userProvider = userProvider;
        this.categoryProvider = categoryProvider;
        this.mirovikProvider = mirovikProvider;
    }

    @Override
    public final Object get() {
        // The remote config provider is wrapped in DoubleCheck so the manager gets a lazily
        // created value that is built once and then reused.
        return new HotspotManager(this.contextProvider.get(), this.settingsProvider.get(), this.accountProvider.get(), this.userProvider.get(), this.categoryProvider.get(), DoubleCheck.provide(new DelegatingProviderFactory(this.mirovikProvider, 1)));
    }
}
