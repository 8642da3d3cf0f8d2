// Stands in for appcompat's list popup under its shrunk name (ListPopupWindow); hands each shrunk member on to the served androidx.appcompat.widget.ListPopupWindow.
package androidx.appcompat.widget;

import android.content.Context;

public class a_2 extends ListPopupWindow {
    public a_2(Context context) {
        super(context);
    }

    /** Makes the popup modal, as a menu is. */
    public void r() {
        setModal(true);
    }

    /** Sets the width of the popup's list. */
    public void q(int width) {
        setContentWidth(width);
    }

    /** Sets the offset from the anchor's bottom. */
    public void h(int offset) {
        setVerticalOffset(offset);
    }
}
