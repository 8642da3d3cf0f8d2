/*
 * Click listener that sends the NextAction singleton to the radio fragment's handleRadioAction and
 * does not use the clicked view.
 */
package app.player;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {

    public final RadioFragment controller;

    public NextClickListener(RadioFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.handleRadioAction(PlayerAction.NextAction.INSTANCE);
    }

}
