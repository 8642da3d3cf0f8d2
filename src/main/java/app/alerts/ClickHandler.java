package app.alerts;

import android.content.DialogInterface;

import app.core.OrderHelper;

/**
 * A dialog button of an {@link OrderHelper}, by kind: 1 is the OK of the "subscription not active"
 * notice, which closes it and ends the order without opening the issue.
 */
public final class ClickHandler implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final int kind;

    public ClickHandler(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        helper.inProgress = false;
        helper.notifyDismiss(false);
    }
}
