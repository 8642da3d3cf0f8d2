/*
 * Builds a new PreferencesSettings on every get() call by pulling one instance from each of five
 * injected providers and passing them to its constructor. The generic type of each field, not its
 * name, tells what that provider yields, so the constructor parameter types are the guide to which
 * provider feeds which argument.
 */
package app.devsettings;

import app.config.AppConfig;
import app.config.DeviceId;
import app.config.UserPreferences;

import app.download.MyLibraryCatalog;

import app.feed2.AccountManager;

import component.AppComponent;

import app.inject.InstanceProvider;

import injection.InstanceFactory;

public final class ServiceFactory implements InstanceFactory {
    public final InstanceProvider<AppConfig> accountProvider;
    public final InstanceProvider<AccountManager> cacheProvider;
    public final InstanceProvider<UserPreferences> sessionProvider;
    public final InstanceProvider<DeviceId> settingsProvider;
    public final InstanceProvider<MyLibraryCatalog> subscriptionProvider;

    public ServiceFactory(AppComponent.UserPreferencesProvider provider0, AppComponent.AppConfigProvider provider1, AppComponent.MyLibraryCatalogProvider provider2, AppComponent.AccountManagerProvider provider3, AppComponent.DeviceIdProvider provider4) {
        this.sessionProvider = provider0;
        this.accountProvider = provider1;
        this.subscriptionProvider = provider2;
        this.cacheProvider = provider3;
        this.settingsProvider = provider4;
    }

    /**
     * Each call asks every provider again, so whether instances are shared depends on the
     * providers themselves. The calls run in the same order as the PreferencesSettings parameters.
     */
    @Override
    public final Object get() {
        UserPreferences userPreferences = this.sessionProvider.get();

        AppConfig appConfig = this.accountProvider.get();

        MyLibraryCatalog libraryCatalog = this.subscriptionProvider.get();

        AccountManager accountManager = this.cacheProvider.get();

        DeviceId deviceId = this.settingsProvider.get();

        return new PreferencesSettings(userPreferences, appConfig, libraryCatalog, accountManager, deviceId);
    }
}
