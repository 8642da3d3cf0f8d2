package sharing;

import android.app.Activity;
import android.content.Intent;

/**
 * Actions on a piece of text.
 */
public final class TextActions {
    private TextActions() {
    }

    /** Offers [text] to the apps that take shared text (the system's share sheet); nothing without an activity. */
    public static void open(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
