// Stand-in for Google Play Core in-app updates (AppUpdateManager): there is no store here, so it always reports that no update is available.
package appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.CopyOnWriteArrayList;

import install.InstallStateListener;

public final class UpdateManager {
    private final CopyOnWriteArrayList<InstallStateListener> listeners = new CopyOnWriteArrayList<>();

    /** The store's answer: no update available. */
    public Task<UpdateInfo> requestUpdateInfo() {
        return Tasks.forResult(UpdateInfo.noUpdate());
    }

    /** Keeps the listener; with no update flow there is never an install state to report. */
    public void registerListener(InstallStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateListener listener) {
        listeners.remove(listener);
    }

    /** No flow can start without an available update. */
    public boolean startUpdateFlow(UpdateInfo info, int type, Activity activity, int requestCode) {
        return false;
    }

    /** Nothing was downloaded, so there is nothing to install. */
    public Task<Void> completeUpdate() {
        return Tasks.forResult(null);
    }
}
