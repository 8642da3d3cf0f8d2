/*
 * Builds a new BookSearchService on each get call from three providers, a ServiceManager, a
 * BooksServices and an OnlineTokenProvider. The constructor only stores the providers. Each
 * provider is asked once per call, in that order.
 */
package app.books;

import com.evsanor.dravino.android.core.ServiceManager;

import injection.Provider;

import factory.Factory;

import app.billing.trial.TrialServiceFactory;

import app.api.OnlineTokenProvider;

import bookservices.BooksServices;

public final class DependencyProvider implements Factory {

    public final Provider<ServiceManager> appProvider;
    public final Provider<BooksServices> settingsProvider;
    public final Provider<OnlineTokenProvider> sessionProvider;

    public DependencyProvider(Factory appProvider, Factory settingsProvider, TrialServiceFactory sessionProvider) {
        this.appProvider = appProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = (Provider) sessionProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so every call returns a separate service built from whatever the
        // providers give at that moment.
        return new BookSearchService(
            appProvider.get(),
            settingsProvider.get(),
            sessionProvider.get()
        );
    }
}
