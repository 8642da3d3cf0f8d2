/*
 * Builds a radio issue repository provider from three inputs. The first is an AztecWriter. The
 * second is a newspaper holder provider made by a DelegatingProviderFactory over the DiHelper. The
 * third is a network client read from AppComponent2 on each call. Both composite providers are
 * wrapped by Providers.memoize.
 */
package app;

import app.bootstrap.AppComponent2;
import app.config.DelegatingProviderFactory;
import app.di.AztecWriter;
import di.DiHelper;
import app.di.RadioIssueRepositoryFactory;
import app.request2.NetworkClient;
import app.wrapper.NewspaperHolder;
import radio.RadioIssueRepository;
import injection.Provider;
import inject.Providers;

public final class ScopedComponent implements ComponentContract {

    public final AppComponent2 appComponent;

    public final NetworkClientProvider networkClientProvider;
    public final Provider<RadioIssueRepository> radioIssueRepositoryProvider;
    public final Provider<NewspaperHolder> newspaperHolderProvider;

    public ScopedComponent(
            AztecWriter aztecWriter,
            DiHelper diHelper,
            AppComponent2 appComponent2) {

        // Assigned first, since NetworkClientProvider reads it.
        this.appComponent = appComponent2;

        this.networkClientProvider = new NetworkClientProvider(
                appComponent);

        this.newspaperHolderProvider = Providers.memoize(
                new DelegatingProviderFactory(
                        diHelper,
                        2));

        // Built last because it takes networkClientProvider and newspaperHolderProvider. The
        // compiler rejects reading either blank final field before its assignment, so this
        // statement cannot move above them.
        this.radioIssueRepositoryProvider = Providers.memoize(
                new RadioIssueRepositoryFactory(
                    aztecWriter,
                    networkClientProvider,
                    newspaperHolderProvider));

    }

    /**
     * Same accessor, getBlockProvider(), and the same DiHelper.check as AppComponent's
     * NetworkClientSource, typed Provider.
     */
    public static final class NetworkClientProvider implements Provider {

        public final AppComponent2 appComponent;

        public NetworkClientProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            NetworkClient blockProvider = appComponent.getBlockProvider();
            DiHelper.check(blockProvider);
            return blockProvider;
        }

    }

}
