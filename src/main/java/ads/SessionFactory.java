/*
 * Provider that builds a new AdsRepository on every get(), passing the context, AppConfig and
 * ServiceManager from its three providers in that order.
 */
package ads;

import android.content.Context;

import app.config.AppConfig;

import com.evsanor.dravino.android.core.ServiceManager;

import injection.Provider;

public final class SessionFactory implements Provider {

    public final injection.Provider<Context> contextProvider;
    public final injection.Provider<AppConfig> settingsProvider;
    public final injection.Provider<ServiceManager> accountProvider;

    public SessionFactory(
            Provider provider,
            Provider provider2,
            Provider provider3
    ) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.accountProvider = provider3;
    }

    /**
     * Nothing is cached here: each call queries all three providers again and returns a fresh
     * repository.
     */
    @Override
    public final Object get() {
        return new AdsRepository(
                contextProvider.get(),
                settingsProvider.get(),
                accountProvider.get()
        );
    }
}
