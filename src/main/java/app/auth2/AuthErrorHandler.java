/*
 * Handles a failed authorization step by logging the throwable, hiding progress, and then either
 * ending the flow or showing a dialog. A network failure (IOException) gets a dialog that cannot
 * be cancelled and offers to retry the activation with the same credentials. Any other failure
 * gets a titled error message with an OK button.
 */
package app.auth2;

import androidx.appcompat.app.AlertDialog;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.auth.AuthorizationException;

import java.io.IOException;

import app.di4.DialogClickListener;
import app.dialogs.DialogDismissListener;
import app.functions.ResultConsumer;
import logging.Logger;

public final class AuthErrorHandler implements ResultConsumer {
    public final DeviceAuthController owner;
    public final String serviceName;
    public final String userName;
    public final String password;

    public AuthErrorHandler(DeviceAuthController owner2, String serviceName, String userName, String password) {
        this.owner = owner2;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
    }

    @Override // app.functions.ResultConsumer
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        DeviceAuthController owner2 = this.owner;
        Logger.error(throwable);
        owner2.hideProgress();
        // Any IOException picks the connection error message; every other throwable picks the
        // user-authorization error.
        String message = owner2.context.getString(throwable instanceof IOException ? R.string.error_connection : R.string.error_user_authorization);
        DeviceAuthController deviceAuthController = this.owner;
        // With finishOnError set, no dialog is shown and disposing the subscription ends the flow.
        if (deviceAuthController.finishOnError) {
            new AuthorizationException(message, throwable);
            deviceAuthController.disposeSubscription();
        } else if (throwable instanceof IOException) {
            AlertDialog.Builder builder = new AlertDialog.Builder(deviceAuthController.context);
            builder.setMessage(message);
            // The dialog cannot be cancelled, so the user must choose retry or cancel.
            builder.setCancelable(false);
            // Retry runs registerByActivation again with the stored service name, user name and
            // password.
            builder.setPositiveButton(deviceAuthController.context.getString(R.string.btn_retry), new RetryClickListener(deviceAuthController, this.serviceName, this.userName, this.password)).setNegativeButton(deviceAuthController.context.getString(R.string.btn_cancel), new DialogClickListener(deviceAuthController, 4)).show();
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(deviceAuthController.context);
            builder2.setTitle(R.string.error_dialog_title);
            builder2.setMessage(message);
            builder2.setPositiveButton(deviceAuthController.context.getString(R.string.btn_ok), new DialogDismissListener(1));
            builder2.show();
        }
    }
}
