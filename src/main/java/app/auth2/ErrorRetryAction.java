package app.auth2;

/**
 * The retry of a failed credential check: checks the same user name and password again.
 */
public final class ErrorRetryAction implements u00.a_2 {
    public final DeviceAuthController owner;
    public final String userName;
    public final String password;

    public ErrorRetryAction(DeviceAuthController owner, String userName, String password) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        this.owner.verifyCredentials(this.userName, this.password);
    }
}
