package com.evsanor.dravino.android.newspaperview;

import android.app.Activity;
import android.content.DialogInterface;

import app.core.ValueHolder;

/**
 * Closes a reader tip dialog and records in handled that the user answered it.
 */
public final class TipDialogClickListener implements DialogInterface.OnClickListener {
    public final ValueHolder<Boolean> handled;
    public final Activity activity;

    public TipDialogClickListener(ValueHolder<Boolean> handled, Activity activity) {
        this.handled = handled;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handled.value = Boolean.TRUE;
        // A finishing activity has already taken its windows down.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
