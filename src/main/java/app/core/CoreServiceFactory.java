package app.core;

import android.content.Context;

import com.evsanor.dravino.android.core.ServiceManager;

import app.config.AppConfig;
import app.config.DeviceId;
import app.factory.Factory;
import app.provider.InstanceProvider;
import app.subscriptions.SubscriptionsCache;

/**
 * Builds a new ServiceManager on each get() from five providers. The constructor's parameter order
 * (context, settings, config, appConfig, cache) differs from the field declaration order, so
 * arguments must be passed by that name order. Each provider is resolved on every call, so nothing
 * is cached here.
 */
public final class CoreServiceFactory implements Factory {
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<AppConfig> appConfigProvider;
    public final InstanceProvider<SubscriptionsCache> cacheProvider;
    public final InstanceProvider<DeviceId> configProvider;
    public final InstanceProvider<DatabaseHelper> settingsProvider;

    public CoreServiceFactory(Factory context,
                              Factory settings,
                              Factory config,
                              Factory appConfig,
                              Factory cache) {
        this.contextProvider = context;
        this.settingsProvider = settings;
        this.configProvider = config;
        this.appConfigProvider = appConfig;
        this.cacheProvider = cache;
    }

    @Override
    public final Object get() {
        Context _context = this.contextProvider.get();
        DatabaseHelper _settings = this.settingsProvider.get();
        DeviceId _config = this.configProvider.get();
        AppConfig _appConfig = this.appConfigProvider.get();
        SubscriptionsCache _cache = this.cacheProvider.get();
        // Argument order must match the ServiceManager constructor.
        return new ServiceManager(_context, _settings, _config, _appConfig, _cache);
    }
}
