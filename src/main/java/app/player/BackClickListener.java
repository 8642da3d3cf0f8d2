/*
 * On click, tells the radio fragment to refresh and then pops the top fragment from its router.
 */
package app.player;

import android.view.View;

import com.evsanor.dravino.android.core.RouterFragment;

public final class BackClickListener implements View.OnClickListener {

    public final RadioFragment controller;

    public BackClickListener(RadioFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.dispatchViewAction(RadioEvent.Refresh.INSTANCE);
        RouterFragment router = controller.getRouterFragment();
        // Without a router the pop is skipped, but the refresh event has already been sent.
        if (router != null) {
            router.popTopFragment();
        }
    }

}
