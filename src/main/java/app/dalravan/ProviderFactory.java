/*
 * Creates a new DalraVanConfigurationRemoteDataSource on every get(). It takes the API from the
 * first provider and the online token provider from the second, reading both at call time rather
 * than at construction.
 */
package app.dalravan;

import app.api.OnlineTokenProvider;

import injection.Factory;

import injection.Provider;

import dalravan.DalraVanApi;

public final class ProviderFactory implements Factory {
    public final Provider<DalraVanApi> settingsProvider;
    public final Provider<OnlineTokenProvider> userProvider;

    public ProviderFactory(Factory provider, Factory provider2) {
        settingsProvider = provider;
        userProvider = provider2;
    }

    @Override
    public final Object get() {
        DalraVanApi settings = settingsProvider.get();
        OnlineTokenProvider user = userProvider.get();
        return new DalraVanConfigurationRemoteDataSource(settings, user);
    }
}
