/*
 * Builds a new ServiceReachability on every get call from whatever the two stored providers return
 * at that moment, so nothing is cached here.
 */
package di;

import app.api.NetworkPinger;
import app.core.ServiceReachability;
import com.evsanor.dravino.android.core.ServiceManager;
import injection.Factory;

/**
 * Builds the reachability of the services from the network pinger and the service manager.
 */
public final class ProviderBinder implements Factory<ServiceReachability> {

    public final q10.a_2<?> pingerProvider;
    public final q10.a_2<?> serviceManagerProvider;

    public ProviderBinder(q10.a_2<?> pingerProvider, q10.a_2<?> serviceManagerProvider) {
        this.pingerProvider = pingerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public ServiceReachability get() {
        // The providers are untyped, so their values are cast here; a provider returning the wrong
        // type fails with a ClassCastException at this call.
        return new ServiceReachability((NetworkPinger) pingerProvider.get(), (ServiceManager) serviceManagerProvider.get());
    }
}
