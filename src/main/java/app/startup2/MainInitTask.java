package app.startup2;

import com.evsanor.dravino.android.oem.Main;

import io.reactivex.functions.Action;

/**
 * Action that forces class initialization of Main when run, typically scheduled during startup.
 */
public final class MainInitTask implements Action {
    @Override
    public final void run() {
        // Reading a static field of Main makes sure the class is initialized.
        int value = Main.defaultValue;
    }
}
