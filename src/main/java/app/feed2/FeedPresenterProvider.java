/*
 * Builds a new FeedPresenter on every get() call. It pulls a ServiceReachability, HotspotManager,
 * AppConfig and AccountManager from four stored providers, in that order, and passes them to the
 * presenter's constructor. Nothing is cached here, so whether those dependencies are shared
 * depends on the supplied providers.
 */
package app.feed2;

import app.config.AppConfig;
import app.core.ServiceReachability;
import app.hotspot.HotspotManager;

import injection.Provider;

public final class FeedPresenterProvider implements Provider {

    public final injection.Provider<ServiceReachability> sourceProvider;
    public final injection.Provider<HotspotManager> settingsProvider;
    public final injection.Provider<AppConfig> readerProvider;
    public final injection.Provider<AccountManager> configProvider;

    /**
     * The raw Provider arguments go into typed fields, so a provider returning the wrong type
     * fails with ClassCastException only inside get().
     */
    public FeedPresenterProvider(Provider sourceProvider,
                                 Provider settingsProvider,
                                 Provider readerProvider,
                                 Provider configProvider
    ) {
        this.sourceProvider = sourceProvider;
        this.settingsProvider = settingsProvider;
        this.readerProvider = readerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        ServiceReachability source = sourceProvider.get();
        HotspotManager settingsHelper = settingsProvider.get();
        AppConfig reader = readerProvider.get();
        AccountManager config = configProvider.get();
        return new FeedPresenter(source, settingsHelper, reader, config);
    }
}
