/*
 * Handles a dialog being cancelled, with the mode picking both what the target is and what
 * happens. Mode 0 treats the target as a HotspotManager and runs its pending action once. Mode 1
 * treats it as a NewspaperView.DialogHandler and closes its activity. Any other mode treats it as
 * a Disposable and disposes it.
 */
package app.hotspot;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsanor.dravino.android.NewspaperView;

import io.reactivex.disposables.Disposable;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object target;

    public CancelListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The cast in each case depends on the mode given in the constructor; a target of another
        // type throws ClassCastException here.
        switch (this.mode) {
            case 0: {
                HotspotManager hotspotManager = (HotspotManager)this.target;
                if (hotspotManager.locationFencingEnabled) {
                    hotspotManager.getAppConfig().getMainPrefs().getBoolean("HS.LOCFENC.OPTOUT", false);
                }
                Runnable runnable = hotspotManager.getPendingAction();
                if (runnable != null) {
                    // The pending action is cleared before it runs, so a later cancel cannot run
                    // the same action a second time.
                    hotspotManager.setPendingAction(null);
                    runnable.run();
                }
                break;
            }
            case 1: {
                Activity activity = ((NewspaperView.DialogHandler)this.target).activity;
                // An activity that is already finishing is left alone, and the dialog is then not
                // dismissed here either.
                if (activity.isFinishing()) break;
                dialogInterface.dismiss();
                activity.finish();
                break;
            }
            default: {
                ((Disposable)this.target).dispose();
            }
        }
    }
}
