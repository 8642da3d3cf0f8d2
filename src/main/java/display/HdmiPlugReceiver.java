package display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the HDMI audio plug broadcasts and records the plug state.
 */
public final class HdmiPlugReceiver extends BroadcastReceiver {
    /** The extra of android.media.action.HDMI_AUDIO_PLUG: 1 plugged, 0 unplugged. */
    private static final String EXTRA_AUDIO_PLUG_STATE = "android.media.extra.AUDIO_PLUG_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        HdmiMonitor.state.plugged = intent.getIntExtra(EXTRA_AUDIO_PLUG_STATE, 0) == 1;
    }
}
