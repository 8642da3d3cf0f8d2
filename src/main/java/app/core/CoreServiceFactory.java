/*
 * Builds a new ServiceManager each time get() is called, from five injected providers held in
 * final fields. Nothing is cached here: every call asks each provider again and passes the five
 * values on in one fixed order.
 */
package app.core;

import android.content.Context;

import com.evsanor.dravino.android.core.ServiceManager;

import app.config.AppConfig;
import app.config.DeviceId;
import javax.inject.Provider;

import zy.e_2;
import subscriptions.SubscriptionsCache;

public final class CoreServiceFactory implements e_2 {
    public final Provider<Context> contextProvider;
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<SubscriptionsCache> cacheProvider;
    public final Provider<DeviceId> configProvider;
    public final Provider<DatabaseHelper> settingsProvider;

    /**
     * The five arguments become the providers for context, settings, device id, app config and
     * subscriptions cache, which is the same order get() hands them to ServiceManager.
     */
    public CoreServiceFactory(e_2 context,
                              e_2 settings,
                              e_2 config,
                              e_2 appConfig,
                              e_2 cache) {
        this.contextProvider = context;
        this.settingsProvider = settings;
        this.configProvider = config;
        this.appConfigProvider = appConfig;
        this.cacheProvider = cache;
    }

    @Override
    public final Object get() {
        // Providers are queried in argument order, and a provider that throws stops the build
        // before ServiceManager is created.
        Context _context = this.contextProvider.get();
        DatabaseHelper _settings = this.settingsProvider.get();
        DeviceId _config = this.configProvider.get();
        AppConfig _appConfig = this.appConfigProvider.get();
        SubscriptionsCache _cache = this.cacheProvider.get();
        return new ServiceManager(_context, _settings, _config, _appConfig, _cache);
    }
}
