/*
 * Lets a view retry on the device management screen: each click calls retry() on the fragment
 * given at construction.
 */
package devicemanagement;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final DeviceManagementFragment screen;

    public RetryClickListener(DeviceManagementFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.retry();
    }
}
