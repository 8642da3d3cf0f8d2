/*
 * Builds a ProfileViewModel from five dependencies, in this argument order: authorization manager,
 * app config, analytics tracker, auth-URL use case and client config. Four of the providers come
 * in through the constructor; the use-case provider is fixed.
 */
package app.account3;

import app.analytics.CompositeAnalyticsTracker;
import app.auth2.AuthorizationManager;
import app.books2.ClientConfig;
import app.accounts.di.AccountsComponent;
import app.config.AppConfig;
import injection.Provider;
import provision.ValueProvider;
import app.di3.ComponentProvider;
import app.di3.GetAuthUrlUseCase;

public final class AccountDetailsFactory implements Provider<ProfileViewModel> {

    public final ValueProvider<AuthorizationManager> viewModelProvider;
    public final ValueProvider<AppConfig> settingsProvider;
    public final ValueProvider<CompositeAnalyticsTracker> accountProvider;
    public final ValueProvider<GetAuthUrlUseCase> subscriptionProvider;
    public final ValueProvider<ClientConfig> analyticsProvider;

    public AccountDetailsFactory(
            AccountsComponent.AuthorizationManagerProvider viewModelProvider,
            AccountsComponent.AppConfigProvider settingsProvider,
            AccountsComponent.AnalyticsTrackerProvider accountProvider,
            AccountsComponent.ClientConfigProvider analyticsProvider
    ) {
        this.viewModelProvider = viewModelProvider;
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
        // The use-case provider is not a constructor argument; every factory shares this one
        // holder instance.
        this.subscriptionProvider = ComponentProvider.SingletonHolder.INSTANCE;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final ProfileViewModel get() {
        // Each call asks every provider again, so whether two view models share a dependency
        // depends on those providers.
        return new ProfileViewModel(
                viewModelProvider.get(),
                settingsProvider.get(),
                accountProvider.get(),
                subscriptionProvider.get(),
                analyticsProvider.get()
        );
    }
}
