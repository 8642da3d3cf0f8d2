package ch.laregione.app;

import android.app.Activity;

/**
 * The activity hosting the embedded Flutter screens; their platform channel calls (device id, consent) are answered by
 * app.bridge.DispatchHandler with this activity as its target.
 */
public class MainActivity extends Activity {
    /** Request code of the screens this activity starts for a result. */
    public static final int DEFAULT_REQUEST = 1;
}
