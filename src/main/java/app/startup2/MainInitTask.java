package app.startup2;

import com.evsanor.dravino.android.oem.Main;

import io.reactivex.functions.Action;

/**
 * Runs once the start-up resources are downloaded: a first launch that still has no service
 * cannot go on, so Main asks for an internet connection.
 */
public final class MainInitTask implements Action {
    public final Main main;

    public MainInitTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (!main.isFinishing() && main.serviceManager.getDefaultService() == null) {
            main.showInternetRequiredDialog();
        }
    }
}
