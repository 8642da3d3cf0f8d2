package mappers;

import com.evsanor.dravino.android.core.Service;

import app.auth2.DeviceAuthController;

/**
 * Sees a failed sign-in with an account key ([kind] 2): the attempt is over, so the controller may
 * start another one, and the failure is logged with the service it was made for.
 */
public final class ServiceAuthMapper implements io.reactivex.functions.Consumer<Throwable> {
    public final int kind;
    public final DeviceAuthController owner;
    public final Service service;

    public ServiceAuthMapper(int kind, DeviceAuthController owner, Service service) {
        this.kind = kind;
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void accept(Throwable error) {
        this.owner.isAuthorizing = false;
        t80.a_2.a_3 log = t80.a_2.a;
        log.n("Authorization");
        log.a("sign-in with key failed for " + (this.service != null ? this.service.getDisplayName() : "no service") + ": " + error);
    }
}
