/*
 * Shows a cancelable retry/cancel alert when the connection is missing, and passes a retry to the
 * host's listener once the device is online. retry() checks connectivity first, so calling it
 * while offline reopens the dialog instead of retrying. The dialog's listeners each receive this
 * instance and a shared flag to act on.
 */
package app.core;

import android.content.Context;

import app.DraviNoApp;

import ch.laregione.app.R;

public final class ConnectionErrorDialog extends ActivityHost {
    public final void retry() {
        // When offline there is no retry: the dialog is shown again and the listener is not
        // called.
        if (!NetworkUtils.isOnline()) {
            showErrorDialog();
            return;
        }
        RetryListener retryListener = this.retryListener;
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public final void showErrorDialog() {
        // Under a trial license nothing is shown and the callback is not notified, so retry()
        // while offline does nothing at all.
        if (DraviNoApp.getExistingInstance().getAppConfiguration().licenseRepository.isTrial())
            return;

        // One flag, starting false, is shared by the cancel listener and both button listeners, so
        // all three see the same state for this dialog.
        final ValueHolder<Boolean> flagRef = new ValueHolder<>(false);
        Context context = this.context;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // A message set on the host replaces the default connection-error text.
        String str = message;
        if (str == null) {
            str = context.getString(R.string.error_connection);
        }
        builder.setMessage(str);
        builder.setCancelable(true);
        builder.setOnCancelListener(new FlagDismissListener(flagRef, this));
        builder.setPositiveButton(context.getString(R.string.btn_retry), new ActionClickListener(0, flagRef, this));
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DismissClickListener(flagRef, this));
        builder.show();
        // The callback, when set, is notified only after show() has been called.
        Callback callback = this.callback;
        if (callback != null) {
            ((unnamed.DispatchCallback) callback).showDialogIfNeeded();
        }
    }

    public ConnectionErrorDialog(Context context) {
        super(context);
    }
}
