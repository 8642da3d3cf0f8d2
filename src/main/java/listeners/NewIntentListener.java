package listeners;

import android.content.Intent;

/** Told of a new intent reaching the activity; returns true when it handled it. */
public interface NewIntentListener {
    boolean onNewIntent(Intent intent);
}
