/*
 * Closes a dialog in response to a button press, choosing how by mode: mode 1 cancels it and every
 * other mode dismisses it.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogButtonListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1: {
                String pendingArticleId = NewspaperView.pendingArticleId;
                // Unlike dismiss, cancel also notifies the dialog's cancel listener, so only mode
                // 1 triggers cancel handling.
                dialogInterface.cancel();
                return;
            }
            default: {
                int defaultValue = BaseCommentsThreadView.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
