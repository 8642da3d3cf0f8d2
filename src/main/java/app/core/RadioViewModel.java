package app.core;

import android.content.DialogInterface;

/**
 * Dismissal of an {@link OrderHelper}'s notice shown before opening the issue (kind 0): tells the
 * dismiss callback that the issue is opened, as the OK button does.
 */
public final class RadioViewModel implements DialogInterface.OnDismissListener {
    public final OrderHelper helper;
    public final int kind;

    public RadioViewModel(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        helper.notifyDismiss(true);
    }
}
