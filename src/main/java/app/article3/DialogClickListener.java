/*
 * Dialog button handler whose action is chosen by kind, with its Object fields cast per branch.
 * Kind 0 is the positive button of the Wi-Fi confirmation built by runAfterWifiCheck: it saves the
 * checkbox state, marks the issue as confirmed and runs the pending action. Every other kind
 * handles a click for an OrderHelper, acting only on the first click.
 */
package app.article3;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.DraviNoApp;
import app.cache.EventBus;
import app.config.UserPreferences;
import app.core.OrderHelper;
import app.core.ValueHolder;
import app.download.Issue;
import app.download.MyLibraryCatalog;
import logging.Logger;
import app.prefs.LocaleStrings;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object action;
    public final Object data;
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, Object data, Object action, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                CheckBox checkBox = (CheckBox) this.target;
                boolean isChecked = checkBox.isChecked();
                // The change is computed before the new value is written, by comparing the
                // checkbox with the stored setting.
                boolean wifiOnlyChanged = isChecked != DraviNoApp.getExistingInstance().getUserSettings().isDataAccessWifi();
                UserPreferences userSettings = DraviNoApp.getExistingInstance().getUserSettings();
                boolean checked = checkBox.isChecked();
                LocaleStrings.putBoolean(userSettings.getMainPrefs(), "data_access_wifi", checked);
                ((Issue) this.data).isVisible = true;
                if (wifiOnlyChanged) {
                    // The catalog change event is posted only when the Wi-Fi-only setting actually
                    // changed.
                    EventBus.INSTANCE.accept(new MyLibraryCatalog.ChangeEvent());
                }
                Runnable runnable = (Runnable) this.action;
                // With a null runnable the setting is still saved and nothing else runs.
                if (runnable == null) {
                    return;
                }
                // A failure in the action is logged and reported to errorReporter rather than
                // thrown into the dialog framework.
                try {
                    runnable.run();
                    return;
                } catch (Throwable throwable) {
                    Logger.log(throwable);
                    DraviNoApp.getExistingInstance().errorReporter.onError(throwable);
                    return;
                }
            default:
                OrderHelper orderHelper = (OrderHelper) this.target;
                orderHelper.getClass();
                ValueHolder valueHolder = (ValueHolder) this.data;
                // The Boolean in valueHolder acts as a once-only guard: the first click sets it to
                // true, dismisses the dialog, calls notifyDismiss and reports the
                // GetIssuesResponse to the listener, and later clicks do nothing. A null value
                // throws NullPointerException on unboxing.
                if (!((Boolean) valueHolder.value).booleanValue()) {
                    valueHolder.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    orderHelper.notifyDismiss(false);
                    OrderHelper.IssueResponseListener issueResponseListener = orderHelper.responseListener;
                    if (issueResponseListener != null) {
                        issueResponseListener.onIssueFailed((GetIssuesResponse) this.action);
                        return;
                    }
                    return;
                }
                return;
        }
    }

}
