// Stands in for androidx appcompat's MenuPopupHelper under the shrunk member names the tree calls (b = isShowing, f = the anchor, d = show at an offset); hands on to the served helper.
package popupmenu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

public final class MenuPopupHelper {
    private final androidx.appcompat.view.menu.MenuPopupHelper helper;

    /** The view the popup is anchored to. */
    public final View f;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchor) {
        this.helper = new androidx.appcompat.view.menu.MenuPopupHelper(context, menu, anchor);
        this.f = anchor;
    }

    /** Whether the popup is showing. */
    public boolean b() {
        return helper.isShowing();
    }

    /** Shows the popup at the anchor (offsets xOffset, yOffset when useOffsets). */
    public void d(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        if (useOffsets) {
            helper.tryShow(xOffset, yOffset);
        } else {
            helper.tryShow();
        }
    }
}
