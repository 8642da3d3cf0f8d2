/*
 * One factory serves two unrelated constructions, chosen by the id given at creation: a
 * SignInViewModel or an ApiRepository. Both branches read the same four providers in the same
 * order and cast each result to the type that branch's constructor needs. The providers handed in
 * must therefore be arranged for the branch the id selects. The field names do not describe what
 * each provider yields in either branch.
 */
package app.listeners;

import app.request2.NetworkClient;

import app.analytics.CompositeAnalyticsTracker;

import app.books2.ApiRepository;
import app.books2.ClientConfig;
import app.listeners.SignInViewModel;

import app.config.AppConfig;
import app.config.DeviceId;

import app.core.ServiceReachability;

import com.evsanor.dravino.android.core.ServiceManager;

import app.inject.InstanceProvider;

import injection.InstanceFactory;

public final class ProviderFactory implements InstanceFactory {
    // Selects which object get() builds.
    public final int id;
    public final InstanceProvider legacyProvider;
    public final InstanceProvider pxtextProvider;
    public final InstanceProvider reflexionProvider;
    public final InstanceProvider sharedPulseProvider;

    /**
     * Providers are stored by position, provider0 to provider3, and id later decides how their
     * results are cast.
     */
    public ProviderFactory(InstanceFactory provider0, InstanceFactory provider1, InstanceFactory provider2, InstanceFactory provider3, int i) {
        this.id = i;
        this.sharedPulseProvider = provider0;
        this.legacyProvider = provider1;
        this.pxtextProvider = provider2;
        this.reflexionProvider = provider3;
    }

    @Override
    public final Object get() {
        // Id 0 builds a SignInViewModel; every other id builds an ApiRepository, so an unknown id
        // silently takes the second branch.
        switch (id) {
            case 0:
                Object clientConfig = this.sharedPulseProvider.get();

                Object serviceManager = this.legacyProvider.get();

                Object deviceId = this.pxtextProvider.get();

                Object analyticsTracker = this.reflexionProvider.get();

                // If a provider yields a type other than the one the cast expects, a
                // ClassCastException is thrown here, only when get() runs and not at construction.
                return new SignInViewModel((ClientConfig)clientConfig, (ServiceManager)serviceManager, (DeviceId)deviceId, (CompositeAnalyticsTracker)analyticsTracker);
            default:
                Object activityRegistry = this.sharedPulseProvider.get();

                Object apiClient = this.legacyProvider.get();

                Object signInServiceManager = this.pxtextProvider.get();

                Object reachability = this.reflexionProvider.get();

                return new ApiRepository((AppConfig)activityRegistry, (NetworkClient)apiClient, (ServiceManager)signInServiceManager, (ServiceReachability)reachability);
        }
    }
}
