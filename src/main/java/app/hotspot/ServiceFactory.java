/*
 * Provider that builds a new HotspotManager on each get() call. The six providers are handed in at
 * construction. The first five are resolved at get() time and passed in order as context,
 * ServiceReachability, AppConfig, UserPreferences and AppDialogs. The RemoteConfigRepository
 * provider is not resolved here: it is wrapped in a DelegatingProviderFactory with mode 1, passed
 * through DoubleCheck.provide, and handed on as the sixth argument.
 */
package app.hotspot;

import android.content.Context;

import app.config.AppConfig;
import app.config.DelegatingProviderFactory;
import app.config.RemoteConfigRepository;
import app.config.UserPreferences;

import app.core.AppDialogs;
import app.core.ServiceReachability;

import di.DoubleCheck;
import injection.Provider;

public final class ServiceFactory implements Provider {
    public final injection.Provider<Context> contextProvider;
    public final injection.Provider<ServiceReachability> settingsProvider;
    public final injection.Provider<AppConfig> accountProvider;
    public final injection.Provider<UserPreferences> userProvider;
    public final injection.Provider<AppDialogs> categoryProvider;
    public final injection.Provider<RemoteConfigRepository> mirovikProvider;

    /**
     * The raw Provider parameters are stored without a check, so a provider of the wrong type at
     * some position only fails when get() runs.
     */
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
        // The argument order must match the HotspotManager constructor; the field names do not
        // describe what each provider supplies, so go by the field types.
        return new HotspotManager(this.contextProvider.get(), this.settingsProvider.get(), this.accountProvider.get(), this.userProvider.get(), this.categoryProvider.get(), DoubleCheck.provide(new DelegatingProviderFactory(this.mirovikProvider, 1)));
    }
}
