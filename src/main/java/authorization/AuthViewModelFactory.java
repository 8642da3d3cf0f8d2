/*
 * Builds a new AuthorizationViewModel on each get() call from six providers, calling each
 * provider's get() once per build, so the factory itself keeps no view model between calls.
 */
package authorization;

import app.analytics.CompositeAnalyticsTracker;
import app.auth2.AuthorizationManager;
import app.books2.ClientConfig;
import app.config.AppConfig;
import app.config.DeviceId;

import com.evsanor.dravino.android.core.ServiceManager;

/**
 * Builds an AuthorizationViewModel from its providers.
 */
public final class AuthViewModelFactory implements zy.e_2 {

    public final q10.a_2<CompositeAnalyticsTracker> tokenStoreProvider;

    public final q10.a_2<AppConfig> profileProvider;

    public final q10.a_2<DeviceId> settingsProvider;

    public final q10.a_2<ServiceManager> coreProvider;

    public final q10.a_2<AuthorizationManager> catalogProvider;

    public final q10.a_2<ClientConfig> logProvider;

    /**
     * The six module factories are only stored as providers here; none is called, so nothing is
     * built until get().
     */
    public AuthViewModelFactory(injection.AppModule.TokenStoreFactory tokenStoreProvider, injection.AppModule.ProfileFactory profileProvider, injection.AppModule.SettingsFactory settingsProvider, injection.AppModule.CoreFactory coreProvider, injection.AppModule.CatalogFactory catalogProvider, injection.AppModule.LogFactory logProvider) {
        this.tokenStoreProvider = tokenStoreProvider;
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
        this.coreProvider = coreProvider;
        this.catalogProvider = catalogProvider;
        this.logProvider = logProvider;
    }

    @Override
    public final Object get() {
        // Providers are called in field order and their results passed by position: the analytics
        // tracker, app config, device id, service manager, authorization manager and client
        // config, which is the order the view model's constructor takes them.
        CompositeAnalyticsTracker uiContext = tokenStoreProvider.get();
        AppConfig io = profileProvider.get();
        DeviceId coroutineExceptionHandler = settingsProvider.get();
        ServiceManager coroutineScope = coreProvider.get();
        AuthorizationManager catalogCache = catalogProvider.get();
        ClientConfig trustedParentLauncher = logProvider.get();
        return new AuthorizationViewModel(uiContext, io, coroutineExceptionHandler, coroutineScope, catalogCache, trustedParentLauncher);
    }
}
