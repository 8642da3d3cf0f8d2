/*
 * Passes a failed step's throwable to the owner's showAuthError together with an ErrorRetryAction
 * bound to the same user name and password, so the error display can offer a retry.
 */
package app.auth2;

import app.functions.ResultConsumer;

public final class ErrorRetryHandler implements ResultConsumer {
    public final DeviceAuthController owner;
    public final String userName;
    public final String password;

    public ErrorRetryHandler(DeviceAuthController owner2, String userName2, String password2) {
        this.owner = owner2;
        this.userName = userName2;
        this.password = password2;
    }

    @Override // app.functions.ResultConsumer
    public void accept(Object obj) {
        this.owner.showAuthError((Throwable) obj, new ErrorRetryAction(this.owner, this.userName, this.password));
    }
}
