package app.audio;

import android.content.Context;

import app.channel.ChannelResult;
import app.channel.MethodCall;

/**
 * The audio channel's global handler: the embedded player's calls for audio focus reach the
 * system through an {@link AudioFocusController}; other calls are answered as not implemented.
 */
public final class AudioChannelPlugin {

    private final Context context;
    private final AudioFocusController focusController = new AudioFocusController();

    /** The last focus change the system reported (AudioManager.AUDIOFOCUS_*), 0 before any. */
    private volatile int focusStatus;

    public AudioChannelPlugin(Context context) {
        this.context = context.getApplicationContext();
    }

    public void globalMethodHandler(MethodCall call, ChannelResult result) {
        switch (call.getMethod()) {
            case "requestAudioFocus":
                result.success(focusController.requestAudioFocus(context, status -> focusStatus = status));
                break;
            case "abandonAudioFocus":
                focusController.abandonAudioFocus(context);
                result.success(true);
                break;
            case "getAudioFocusStatus":
                result.success(focusStatus);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
