/*
 * Implemented by hosts that expose their own and their parent's RouterFragment and accept activity
 * results forwarded to them.
 */
package app.navigation;

import android.content.Intent;

import com.evsanor.dravino.android.core.RouterFragment;

public interface RouterHost {
    RouterFragment getRouterFragment();

    RouterFragment getParentRouterFragment();

    void handleActivityResult(int i, int i2, Intent intent);
}
