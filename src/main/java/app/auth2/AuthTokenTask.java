package app.auth2;

import java.util.concurrent.Callable;

import app.api.ServiceOption;

/**
 * Off-thread device registration for the chosen service; the result is the name of the service
 * registerDevice returns.
 */
public final class AuthTokenTask implements Callable<String> {
    public final DeviceAuthController owner;
    public final ServiceOption serviceInfo;

    public AuthTokenTask(DeviceAuthController owner2, ServiceOption serviceOption) {
        this.owner = owner2;
        this.serviceInfo = serviceOption;
    }

    @Override // java.util.concurrent.Callable
    public String call() throws Exception {
        DeviceAuthController owner2 = this.owner;
        // Only the service's name is sent, not the whole option.
        return owner2.authStorage.registerDevice(owner2.serviceUrl, this.serviceInfo.name).getName();
    }
}
