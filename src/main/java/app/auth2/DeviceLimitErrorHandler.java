/*
 * Reports a failed service registration through the owner's showAuthError and passes a retry
 * action that calls registerService again with the same four values. A DeviceLimitException first
 * has the user name stored in its extras under "username", before showAuthError receives it.
 */
package app.auth2;

import com.evsanor.dravino.android.core.net.exception.DeviceLimitException;

import app.functions.ResultConsumer;

public final class DeviceLimitErrorHandler implements ResultConsumer {
    public final DeviceAuthController owner;
    public final String userName;
    public final String serviceName;
    public final String password;
    public final String token;

    public DeviceLimitErrorHandler(DeviceAuthController owner2, String userName, String serviceName, String password, String token) {
        this.owner = owner2;
        this.userName = userName;
        this.serviceName = serviceName;
        this.password = password;
        this.token = token;
    }

    @Override // app.functions.ResultConsumer
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        DeviceAuthController owner2 = this.owner;
        if (throwable instanceof DeviceLimitException) {
            ((DeviceLimitException) throwable).extras.putString("username", this.userName);
        }
        // The lambda captures this handler's fields, so a retry repeats the exact same request.
        owner2.showAuthError(throwable, () -> owner2.registerService(this.userName, this.serviceName, this.password, this.token));
    }
}
