/*
 * Builds a new PublicationViewModel on each get call from four providers, resolved and passed in
 * the order bundle store, strings, config, service manager. The constructor takes Factory
 * arguments and keeps them as typed Providers, so a wrongly ordered argument fails only with
 * ClassCastException when get runs.
 */
package app.publications.hub;

import app.bundles4.BundleStore;
import app.config.AppConfig;
import app.core.StringProvider;
import injection.Provider;
import injection.Factory;
import com.evsanor.dravino.android.core.ServiceManager;

public final class ReaderFactory implements Factory {
    public final Provider<BundleStore> bundleStore;
    public final Provider<StringProvider> stringProvider;
    public final Provider<AppConfig> appConfig;
    public final Provider<ServiceManager> serviceManager;

    public ReaderFactory(Factory bundleStore, Factory stringProvider, Factory appConfig, Factory serviceManager) {
        this.bundleStore = bundleStore;
        this.stringProvider = stringProvider;
        this.appConfig = appConfig;
        this.serviceManager = serviceManager;
    }

    @Override
    public final Object get() {
        BundleStore store = this.bundleStore.get();
        StringProvider strings = this.stringProvider.get();
        AppConfig config = this.appConfig.get();
        ServiceManager manager = this.serviceManager.get();
        return new PublicationViewModel(store, strings, config, manager);
    }
}
