/*
 * Click listener that sends the ShuffleAction singleton to the radio fragment's handleRadioAction
 * and does not use the clicked view.
 */
package app.player;

import android.view.View;

public final class ShuffleClickListener implements View.OnClickListener {

    public final RadioFragment controller;

    public ShuffleClickListener(RadioFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.handleRadioAction(PlayerAction.ShuffleAction.INSTANCE);
    }

}
