package app.core;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.GetIssuesResponse;

/**
 * The OK button of an {@link OrderHelper} notice (kind 0: the external service's answer about the
 * account): closes it and ends the order, telling the dismiss callback that no issue was opened.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderHelper helper;
    public final GetIssuesResponse response;

    public OkClickListener(int kind, OrderHelper helper, GetIssuesResponse response) {
        this.kind = kind;
        this.helper = helper;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        helper.inProgress = false;
        helper.notifyDismiss(false);
    }
}
