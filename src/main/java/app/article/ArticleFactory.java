/*
 * Builds a new ArticleReaderViewModel on each get call, asking each of five injected providers for
 * one value. The field names do not match what the fields supply: viewModelProvider gives the
 * AppConfig, accountProvider the ServiceManager, settingsProvider the analytics tracker,
 * sessionProvider the ViewFactory and trackerProvider the AccountManager.
 */
package app.article;

import app.ads.placeholder.ViewFactory;
import app.analytics.CompositeAnalyticsTracker;
import app.config.AppConfig;
import app.di2.DependencyGraph;
import app.feed2.AccountManager;

import com.evsanor.dravino.android.core.ServiceManager;

public final class ArticleFactory implements injection.Provider {

    public final injection.Provider<AppConfig> viewModelProvider;
    public final injection.Provider<ServiceManager> accountProvider;
    public final injection.Provider<CompositeAnalyticsTracker> settingsProvider;
    public final injection.Provider<ViewFactory> sessionProvider;
    public final injection.Provider<AccountManager> trackerProvider;

    public ArticleFactory(injection.Provider<AppConfig> viewModelProvider, injection.Provider<ServiceManager> accountProvider, injection.Provider<CompositeAnalyticsTracker> settingsProvider, injection.Provider<?> sessionProvider, injection.Provider<AccountManager> trackerProvider) {
        this.viewModelProvider = viewModelProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        // The wildcard provider is stored through a raw cast, so its element type is not checked
        // when the factory is built.
        this.sessionProvider = (injection.Provider) sessionProvider;
        this.trackerProvider = trackerProvider;
    }


    @Override
    public Object get() {

        return new ArticleReaderViewModel(
            viewModelProvider.get(),
            accountProvider.get(),
            settingsProvider.get(),
            sessionProvider.get(),
            trackerProvider.get());
    }
}
