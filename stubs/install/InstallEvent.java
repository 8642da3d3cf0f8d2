// Stand-in for Google Play Core in-app updates (InstallState): the state of an update install.
package install;

public final class InstallEvent {
    private final int status;
    private final int errorCode;

    public InstallEvent(int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    /** 5 = failed, 11 = downloaded ... */
    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }
}
