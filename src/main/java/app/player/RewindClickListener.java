/*
 * Click listener that sends the RewindAction singleton to the radio fragment's handleRadioAction
 * and does not use the clicked view.
 */
package app.player;

import android.view.View;

public final class RewindClickListener implements View.OnClickListener {

    public final RadioFragment controller;

    public RewindClickListener(RadioFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.handleRadioAction(PlayerAction.RewindAction.INSTANCE);
    }

}
