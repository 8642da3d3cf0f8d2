/*
 * Receives an activity result as two int codes and the returned Intent.
 */
package app.navigation;

import android.content.Intent;

public interface ActivityResultListener {
    void onResultReceived(int i, int i2, Intent intent);
}
