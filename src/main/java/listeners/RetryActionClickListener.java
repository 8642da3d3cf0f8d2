package listeners;

import android.content.DialogInterface;

/**
 * A dialog's retry button: closes the dialog and runs the retry action it was built with ([kind]
 * 2 is the form the authorization dialogs use).
 */
public final class RetryActionClickListener implements DialogInterface.OnClickListener {
    public final u00.a_2 retryAction;
    public final int kind;

    public RetryActionClickListener(u00.a_2 retryAction, int kind) {
        this.retryAction = retryAction;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            this.retryAction.run();
        } catch (Exception e) {
            t80.a_2.a(e);
        }
    }
}
