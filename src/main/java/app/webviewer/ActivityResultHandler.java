/*
 * Single-method contract that takes a controller, a request code and a result intent, and returns
 * a boolean.
 */
package app.webviewer;

import android.content.Intent;

public interface ActivityResultHandler {

    boolean handleActivityResult(BaseController controller, int requestCode, Intent resultData);

}
