/*
 * Sits in a PopupWindow's scroll-listener slot, where FixedPopupWindow.installScrollWorkaround
 * puts it. It calls the original listener only while the popup's anchor reference, read by
 * reflection, still holds a view.
 */
package app.ui3;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import app.DraviNoApp;
import logging.Logger;

import java.lang.ref.WeakReference;

public final class ScrollListenerWrapper implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewTreeObserver.OnScrollChangedListener listener;
    public final PopupWindow popupWindow;

    public ScrollListenerWrapper(PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener listener) {
        this.popupWindow = popupWindow;
        this.listener = listener;
    }

    // Forwards scroll changes only while the popup still has an anchor.
    @Override
    public final void onScrollChanged() {
        PopupWindow popupWindow = this.popupWindow;
        ViewTreeObserver.OnScrollChangedListener listener = this.listener;
        WeakReference weakReference = null;
        try {
            // mAnchor is read as a WeakReference, so an unset anchor and a cleared reference both
            // skip the call. Any throwable, including a failed read, is caught here and does not
            // reach the caller.
            weakReference = (WeakReference) FixedPopupWindow.anchorField.get(popupWindow);
            if (weakReference != null && weakReference.get() != null) {
                listener.onScrollChanged();
            }
        } catch (Throwable e) {
            // Logged only in debuggable builds.
            if ((DraviNoApp.getExistingInstance().appContext.getApplicationInfo().flags & 2) != 0) {
                Logger.log(e);
            }
        }

    }
}
