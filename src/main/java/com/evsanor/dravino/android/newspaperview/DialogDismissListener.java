/*
 * Dialog button handler that dismisses its dialog at most once, using a Boolean in a holder that
 * other code may share as the "already handled" flag.
 */
package com.evsanor.dravino.android.newspaperview;

import android.app.Activity;
import android.content.DialogInterface;

import app.core.ValueHolder;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final ValueHolder state;
    public final Activity activity;

    public DialogDismissListener(ValueHolder valueHolder, Activity activity) {
        this.state = valueHolder;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = BaseRenderView.MAX_SNAP_DISTANCE;
        ValueHolder state = this.state;
        // The flag is set before the finishing check, so a click while the activity is finishing
        // still counts as handled even though no dismiss happens. The holder must start out
        // holding a non-null Boolean for this cast.
        if (!(Boolean) state.value) {
            state.value = Boolean.TRUE;
            if (this.activity.isFinishing()) {
                return;
            }
            dialog.dismiss();
        }
    }
}
