/*
 * Creates an AutoTranslateViewModel on demand from two injected providers. Each get call queries
 * both providers again, account manager first and then analytics tracker, and builds a new view
 * model. The constructor's first argument must supply the account manager and the second the
 * tracker.
 */
package app.ui.dialogs;

import app.analytics.CompositeAnalyticsTracker;
import app.feed2.AccountManager;

import injection.Provider;

public final class DependencyProvider implements Provider {
    public final injection.Provider<AccountManager> accountManagerProvider;
    public final injection.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;

    public DependencyProvider(Provider provider, Provider provider2) {
        this.accountManagerProvider = provider;
        this.analyticsTrackerProvider = provider2;
    }

    @Override
    public final Object get() {
        AccountManager accountManager = this.accountManagerProvider.get();
        CompositeAnalyticsTracker analyticsTracker = this.analyticsTrackerProvider.get();
        return new AutoTranslateViewModel(accountManager, analyticsTracker);
    }
}
