/*
 * Click listener that sends the ReloadAction singleton to the radio fragment's handleRadioAction
 * and does not use the clicked view.
 */
package app.player;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {

    public final RadioFragment controller;

    public ReloadClickListener(RadioFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.handleRadioAction(PlayerAction.ReloadAction.INSTANCE);
    }

}
