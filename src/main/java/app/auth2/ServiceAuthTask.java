/*
 * Callable that signs the user in with a key. It deauthorizes any previous service first, then
 * registerWithKey returns the new Service for the owner's service URL and the authApi service
 * name.
 */
package app.auth2;

import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceAuthTask implements Callable<Service> {
    public final DeviceAuthController owner;
    public final Service oldService;
    public final String password;
    public final String userName;

    public ServiceAuthTask(DeviceAuthController owner, Service service, String userName2, String password2) {
        this.owner = owner;
        this.oldService = service;
        this.userName = userName2;
        this.password = password2;
    }

    @Override // java.util.concurrent.Callable
    public Service call() throws Exception {
        DeviceAuthController owner = this.owner;
        Service service = this.oldService;
        // A null old service skips deauthorization; the registration still runs.
        if (service != null) {
            owner.authStorage.deauthorize(service, false);
        }
        return owner.authStorage.registerWithKey(owner.serviceUrl, owner.authApi.serviceName, this.userName, this.password);
    }
}
