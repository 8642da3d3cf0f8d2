/*
 * Item handler for the service chooser dialog. The first tap dismisses the dialog and registers
 * the user for the service id at the tapped position.
 */
package app.auth2;

import android.content.DialogInterface;

import app.core.ValueHolder;

public final class ServiceChoiceListener implements DialogInterface.OnClickListener {
    public final ValueHolder<Boolean> handled;
    public final DeviceAuthController.ServiceChooserCallback state;

    public ServiceChoiceListener(ValueHolder<Boolean> valueHolder, ServiceChooserState serviceChooserState) {
        this.handled = valueHolder;
        this.state = serviceChooserState;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        ValueHolder<Boolean> valueHolder = this.handled;
        if (!valueHolder.value.booleanValue()) {
            valueHolder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            ServiceChooserState serviceChooserState = (ServiceChooserState) this.state;
            DeviceAuthController owner = serviceChooserState.owner;
            // The position indexes serviceNames, the id list whose order built the shown names, so
            // item i maps to id i. For example, with ids [b, c] shown as B and C, tapping C
            // registers c.
            owner.registerService(serviceChooserState.serviceName, serviceChooserState.userName, serviceChooserState.password, (String) serviceChooserState.serviceNames.get(i));
        }
    }
}
