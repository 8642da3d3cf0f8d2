/*
 * Contract for a tools popup: attach it to a view, expose its actions config, and show or hide it.
 */
package popup;

import android.view.View;

public interface SmartPopupController {
    void bindView(View view);

    SmartPopupActionsConfig getConfig();

    void setVisible(boolean z);
}
