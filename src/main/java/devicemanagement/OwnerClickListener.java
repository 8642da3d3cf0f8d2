/*
 * Binds one device row to its adapter. A click passes that device to the adapter's onDeviceClick
 * callback, which is looked up at click time rather than when the listener is built.
 */
package devicemanagement;

import android.view.View;

import account2.UiAccountDevice;

public final class OwnerClickListener implements View.OnClickListener {
    public final DeviceAdapter adapter;
    public final UiAccountDevice device;

    public OwnerClickListener(DeviceAdapter adapter, UiAccountDevice uiAccountDevice) {
        this.adapter = adapter;
        this.device = uiAccountDevice;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.getOnDeviceClick().invoke(this.device);
    }
}
