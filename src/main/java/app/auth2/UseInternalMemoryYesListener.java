/*
 * Handles the "yes" answer to the internal memory question. The first tap cancels the dialog,
 * stores true under DraviNo.UseInternalMemory in the main preferences, and reports the pending
 * service to the owner.
 */
package app.auth2;

import android.content.DialogInterface;

import app.core.ValueHolder;
import app.prefs.LocaleStrings;

public final class UseInternalMemoryYesListener implements DialogInterface.OnClickListener {
    public final DeviceAuthController owner;
    public final ValueHolder<Boolean> handled;
    public final boolean useInternal;

    public UseInternalMemoryYesListener(DeviceAuthController owner2, ValueHolder<Boolean> valueHolder, boolean useInternal) {
        this.owner = owner2;
        this.handled = valueHolder;
        this.useInternal = useInternal;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthController owner2 = this.owner;
        ValueHolder<Boolean> valueHolder = this.handled;
        if (!valueHolder.value.booleanValue()) {
            valueHolder.value = Boolean.TRUE;
            dialogInterface.cancel();
            // The preference is written before notifyResult, so the stored choice is already set
            // when the result is handled. The useInternal value passed on comes from construction,
            // not from this answer.
            LocaleStrings.putBoolean(owner2.authDataSource.getMainPrefs(), "DraviNo.UseInternalMemory", true);
            owner2.notifyResult(owner2.pendingService, this.useInternal);
        }
    }
}
