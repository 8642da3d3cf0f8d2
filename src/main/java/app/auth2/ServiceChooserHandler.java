/*
 * Receives the id-to-name map from the service name lookup and decides how registration continues.
 * Ids whose service is already a registered, enabled match are dropped. One remaining id is
 * registered directly, while several open a chooser dialog whose taps go through
 * ServiceChoiceListener. A null map ends the flow, and a non-empty map with nothing left shows
 * that the user is already activated.
 */
package app.auth2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.auth.AuthorizationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.bridge.ChooserHolder;
import app.core.ValueHolder;
import app.dialogs.DialogDismissListener;
import app.functions.ResultConsumer;

public final class ServiceChooserHandler implements ResultConsumer {
    public final DeviceAuthController owner;
    public final String serviceName;
    public final String userName;
    public final String password;

    public ServiceChooserHandler(DeviceAuthController owner2, String serviceName, String userName, String password) {
        this.owner = owner2;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
    }

    @Override // app.functions.ResultConsumer
    public void accept(Object obj) {
        HashMap hashMap = (HashMap) obj;
        DeviceAuthController owner2 = this.owner;
        if (hashMap != null) {
            ArrayList arrayList = new ArrayList();
            Iterator iterator = hashMap.keySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String serviceId = (String) iterator.next();
                Service service = owner2.serviceManager.getService(serviceId);
                // An id is kept unless its service exists, is a registered user, is enabled, and
                // has a userName equal to the serviceName field, ignoring case.
                if (!(service != null && service.isRegisteredUser() && service.userName.equalsIgnoreCase(this.serviceName) && service.enabled)) {
                    arrayList.add(serviceId);
                }
            }
            owner2.hideProgress();
            // The already-activated message is reached only when the map had entries and every one
            // was filtered out. For example, {a, b} where both match.
            if (hashMap.size() <= 0 || !arrayList.isEmpty()) {
                DeviceAuthController owner3 = this.owner;
                String serviceName = this.serviceName;
                String userName = this.userName;
                String password = this.password;
                // A single candidate skips the chooser. For example, {a→A, b→B} with a filtered
                // out leaves [b], which is registered at once.
                if (arrayList.size() == 1) {
                    owner3.registerService(serviceName, userName, password, (String) arrayList.get(0));
                    return;
                }
                String[] names = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    // The names array follows arrayList order, so the dialog's item index is also
                    // the index into the ids held by ServiceChooserState.
                    names[i] = (String) hashMap.get(arrayList.get(i));
                }
                // Without a ChooserHolder no chooser can be shown, so the subscription is disposed
                // instead.
                ChooserHolder chooserHolder = owner3.errorHandler;
                if (chooserHolder != null) {
                    ServiceChooserState serviceChooserState = new ServiceChooserState(owner3, serviceName, userName, password, arrayList);
                    DeviceAuthController deviceAuthController = (DeviceAuthController) chooserHolder.controller;
                    // A fresh FALSE flag makes only the first item tap act.
                    ValueHolder<Boolean> valueHolder = new ValueHolder<>(Boolean.FALSE);
                    new AlertDialog.Builder(deviceAuthController.context, R.style.Theme_Dravino_Info_Dialog_Alert).setTitle(deviceAuthController.context.getString(R.string.authorization_select_service)).setItems(names, new ServiceChoiceListener(valueHolder, serviceChooserState)).show();
                    return;
                }
                new AuthorizationException("serviceChooser is null");
                owner3.disposeSubscription();
                return;
            }
            Context context = this.owner.context;
            String message = context.getString(R.string.error_user_name_is_already_activated);
            DeviceAuthController deviceAuthController2 = this.owner;
            // With finishOnError set, the flow ends without showing the message.
            if (deviceAuthController2.finishOnError) {
                new AuthorizationException(message);
                deviceAuthController2.disposeSubscription();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogDismissListener(1));
            builder.show();
            return;
        }
        // A null map hides progress and disposes the subscription, ending the flow.
        owner2.hideProgress();
        new AuthorizationException("No Services");
        owner2.disposeSubscription();
    }
}
