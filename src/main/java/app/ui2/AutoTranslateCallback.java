/*
 * Auto-translate dialog callback: confirming runs the optional onDone action, and rejecting opens
 * the translation screen through the app router with the stored fragment's dialog router.
 */
package app.ui2;

import app.DraviNoApp;
import app.bridge.DispatchRunnable;
import app.ui.autotranslate.AutoTranslateDialog;

import com.evsanor.dravino.android.flow.base.FlowRouterFragment;

public final class AutoTranslateCallback implements AutoTranslateDialog.DialogCallback {

    public final Runnable onDone;
    public final FlowRouterFragment router;

    public AutoTranslateCallback(DispatchRunnable runnable, FlowRouterFragment response) {
        this.onDone = runnable;
        this.router = response;
    }

    @Override
    public final void onConfirm() {
        Runnable runnable = onDone;
        // onDone may be null, and then confirming does nothing.
        if(runnable != null) {
            runnable.run();
        }

    }

    @Override
    public final void onReject() {
        DraviNoApp.getExistingInstance().getRouter().openTranslation(router.getDialogRouter());
    }
}
