/*
 * When a dialog is cancelled, sets the progressDialog field of the BaseUserInfoView to null.
 */
package xm;

import android.content.DialogInterface;

import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView;

public final class UserInfoCancelListener implements DialogInterface.OnCancelListener {

    public final BaseUserInfoView view;

    public UserInfoCancelListener(BaseUserInfoView view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        view.progressDialog = null;
    }
}
