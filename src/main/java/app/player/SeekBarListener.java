/*
 * Turns the user's changes to the radio's seek bar into ProgressAction events for the fragment.
 */
package app.player;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final RadioFragment controller;

    public SeekBarListener(RadioFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // Progress set from code is ignored; only changes made by the user produce an action.
        if (!fromUser) {
            return;
        }
        // Progress is multiplied by 1000, so 42 becomes 42000.
        PlayerAction action = new PlayerAction.ProgressAction(position * 1000);
        controller.handleRadioAction(action);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
