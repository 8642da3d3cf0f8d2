/*
 * Assembles a DatabaseHelper from a Context, UserPreferences, DeviceId and AppConfig. Each get
 * call draws all four from their own providers, and no result is kept in this class.
 */
package app.core;

import android.content.Context;

import app.config.AppConfig;
import app.config.DeviceId;
import app.config.UserPreferences;

/**
 * Builds a new DatabaseHelper on each get call from four providers.
 */
public final class ServiceProviderFactory implements zy.e_2 {
    public final q10.a_2<Context> contextProvider;
    public final q10.a_2<UserPreferences> userPreferencesProvider;
    public final q10.a_2<DeviceId> deviceIdProvider;
    public final q10.a_2<AppConfig> appConfigProvider;

    /**
     * Arguments bind by position: context, user preferences, device id, then app config.
     */
    public ServiceProviderFactory(zy.e_2 provider, zy.e_2 provider2, zy.e_2 provider3, zy.e_2 provider4) {
        this.contextProvider = provider;
        this.userPreferencesProvider = provider2;
        this.deviceIdProvider = provider3;
        this.appConfigProvider = provider4;
    }

    @Override
    public final Object get() {
        return new DatabaseHelper(this.contextProvider.get(), this.userPreferencesProvider.get(), this.deviceIdProvider.get(), this.appConfigProvider.get());
    }
}
