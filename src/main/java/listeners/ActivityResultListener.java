package listeners;

import android.content.Intent;

/** Told of an activity result; returns true when it handled it, so no later listener is told. */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
