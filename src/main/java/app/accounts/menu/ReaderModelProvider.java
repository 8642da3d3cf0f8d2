/*
 * Dagger factory that builds an AccountsMenuViewModel from six injected providers: session
 * settings, user preferences, the service manager, service subscriptions, service reachability and
 * a composite analytics tracker.
 */
package app.accounts.menu;

import app.analytics.CompositeAnalyticsTracker;
import app.books2.ServiceSubscriptions;
import app.catalog2.ProviderFactory;
import app.config.UserPreferences;
import app.core.ServiceReachability;
import com.evsanor.dravino.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import modules.CoreModule;
import accountmenu.SessionSettings;

public final class ReaderModelProvider implements Factory {
    public final Provider<SessionSettings> configProvider;
    public final Provider<UserPreferences> newspaperProvider;
    public final Provider<ServiceManager> applicationProvider;
    public final Provider<ServiceSubscriptions> billingProvider;
    public final Provider<ServiceReachability> userProvider;
    public final Provider<CompositeAnalyticsTracker> storeProvider;

    /**
     * Field names do not match what they hold, for example configProvider supplies SessionSettings
     * and storeProvider the analytics tracker; each argument's position decides which view model
     * parameter it feeds.
     */
    public ReaderModelProvider(ProviderFactory configProvider, Factory newspaperProvider, Factory applicationProvider, CoreModule.SubscriptionsFactory billingProvider, Factory userProvider, Factory storeProvider) {
        this.configProvider = configProvider;
        this.newspaperProvider = newspaperProvider;
        this.applicationProvider = applicationProvider;
        this.billingProvider = billingProvider;
        this.userProvider = userProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public final Object get() {
        // Each call asks all six providers for a value in field order and passes them to a new
        // AccountsMenuViewModel, so no view model is reused between calls.
        return new AccountsMenuViewModel(configProvider.get(), newspaperProvider.get(), applicationProvider.get(), billingProvider.get(), userProvider.get(), storeProvider.get());
    }
}
