/*
 * PopupWindow subclass that gives itself an overlay-colored background and replaces the window's
 * internal scroll listener with a ScrollListenerWrapper. A static initializer looks up
 * PopupWindow's private mAnchor and mOnScrollChangedListener fields by reflection once per class
 * load. installScrollWorkaround then reads the current listener and stores the wrapper in its
 * place. The wrapper reads mAnchor before each forwarded call. dismiss logs and swallows any
 * throwable from the platform dismissal.
 */
package app.ui3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import logging.Logger;
import ch.laregione.app.R;

import java.lang.reflect.Field;

public class FixedPopupWindow extends PopupWindow {
    /**
     * Null when the lookup failed. Both fields must be non-null for the wrapper to be installed.
     */
    public static final Field scrollListenerField;
    public static final Field anchorField;

    public FixedPopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(context.getColor(R.color.colorOverlays)));
        FixedPopupWindow.installScrollWorkaround(this);
    }

    public static void installScrollWorkaround(PopupWindow popupWindow) {

        try {
            // When either field is missing, the popup keeps its own listener unchanged.
            if (anchorField != null && scrollListenerField != null) {
                // The wrapper holds the original listener, so scroll handling still reaches
                // PopupWindow's code while the anchor is present.
                ViewTreeObserver.OnScrollChangedListener target = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popupWindow);
                scrollListenerField.set(popupWindow, new ScrollListenerWrapper(popupWindow, target));
            }
        } catch (Throwable th) {
            Logger.LogChannel logChannel = Logger.channel;
            logChannel.tag("PopupWindowEx");
            logChannel.e(th, "Exception while installing workaround OnScrollChangedListener");
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    static {
        Field anchor = null;
        Field scrollChanged = null;
        try {
            try {
                anchor = PopupWindow.class.getDeclaredField("mAnchor");
                if (anchor != null) {
                    anchor.setAccessible(true);
                }
            } catch (Exception exc) {
                Logger.log(exc);
            }
            try {
                scrollChanged = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                if (scrollChanged != null) {
                    scrollChanged.setAccessible(true);
                }
            } catch (Exception exc2) {
                Logger.log(exc2);
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
        // Assigned once after both lookups, so each static final gets the field found, or null for
        // a failed lookup.
        anchorField = anchor;
        scrollListenerField = scrollChanged;
    }
}
