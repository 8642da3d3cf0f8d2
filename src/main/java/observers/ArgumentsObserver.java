package observers;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.player.RadioViewModel;

/**
 * Kind 1: once the radio screen is connected to the radio service, the service is told what to
 * play: the issue or articles the screen was opened with (its arguments).
 */
public final class ArgumentsObserver implements Observer<Boolean> {
    public final int kind;
    public final RadioViewModel viewModel;
    public final Bundle args;

    public ArgumentsObserver(int kind, RadioViewModel viewModel, Bundle args) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.args = args;
    }

    @Override
    public void onChanged(Boolean connected) {
        if (Boolean.TRUE.equals(connected)) {
            viewModel.getMediaConnection().sendCommand(args, "COMMAND_INIT_RADIO_PROVIDER");
        }
    }
}
