// Stand-in for Google Play Core in-app updates (InstallStateUpdatedListener).
package install;

public interface InstallStateListener {
    void onStateUpdate(InstallEvent state);
}
