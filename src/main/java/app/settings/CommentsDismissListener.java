/*
 * Click listener for the comments-related dialogs that stores an action code. Each case the switch
 * lists, 0, 1, 2 and default, closes the dialog.
 */
package app.settings;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class CommentsDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public CommentsDismissListener(int i) {
        this.action = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any action value reaches dismiss(), so the dialog closes for every input. The button
        // index i has no effect on the result.
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                int mode = BaseCommentsThreadView.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
