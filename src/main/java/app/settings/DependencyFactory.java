/*
 * Injection factory that builds a new SettingsAllViewModel on each get() call from four providers.
 * The constructor stores the providers in argument order, and get passes them on in that same
 * order. The first argument supplies the SettingsRepository, then come the analytics tracker, the
 * Lifecycle and the SessionApi.
 */
package app.settings;

import app.analytics.CompositeAnalyticsTracker;
import app.devsettings.Lifecycle;
import app.devsettings.SessionApi;
import app.devsettings.SettingsRepository;

import factory.Factory;
import injection.Provider;

public final class DependencyFactory implements Factory {
    public final Provider<SettingsRepository> presenterProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final Provider<Lifecycle> repositoryProvider;
    public final Provider<SessionApi> configProvider;

    public DependencyFactory(Factory provider, Factory provider2, Factory provider3, Factory provider4) {
        this.presenterProvider = provider;
        this.analyticsProvider = provider2;
        this.repositoryProvider = provider3;
        this.configProvider = provider4;
    }

    @Override
    public final Object get() {
        // Every provider's get() is called again for each new view model, in field order.
        return new SettingsAllViewModel(this.presenterProvider.get(), this.analyticsProvider.get(), this.repositoryProvider.get(), this.configProvider.get());
    }
}
