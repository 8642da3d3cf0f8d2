// Stand-in for the Open Measurement SDK's UI-mode lookup (com.iab.omid.library, not served): the device's UI mode type (Configuration.UI_MODE_TYPE_*; 1 normal, 4 television).
package uimode;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class ModeManager {
    public static final ModeManager instance = new ModeManager();

    private ModeManager() {
    }

    public int getCurrentModeType() {
        return Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
