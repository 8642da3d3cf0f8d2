/*
 * Builds a modal list popup with the app's day/night theme. Its width is capped at 320 dp or the
 * display width, and it is shifted upward by one action bar height. show and dismiss log and
 * swallow any throwable.
 */
package app.ui3;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import app.DraviNoApp;
import app.feed.FeedViewHolderFactory;
import logging.Logger;
import ch.laregione.app.R;

public final class MenuPopup extends androidx.appcompat.widget.ListPopupWindow {
    public static MenuPopup ofContext(Context context) {
        context = new ContextThemeWrapper(context, R.style.Theme_Dravino_Base_DayNight);
        MenuPopup menuPopup = new MenuPopup(context);
        menuPopup.setModal(true);
        // Example: a 1080 px wide display where dpToPx(320) gives 960 yields a 960 px content
        // width; a 720 px display yields 720.
        int minWidth = Math.min(((WindowManager)(DraviNoApp.getExistingInstance().appContext.getSystemService(Context.WINDOW_SERVICE)))
                .getDefaultDisplay().getWidth(), FeedViewHolderFactory.dpToPx(320));
        menuPopup.setContentWidth(minWidth);
        menuPopup.setVerticalOffset(-DraviNoApp.getExistingInstance().appContext.getResources()
                .getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        return menuPopup;
    }

    @Override
    public final void dismiss() {try { super.dismiss(); } catch (Throwable e) {Logger.log(e); } }

    public MenuPopup(Context context) {super(context);}

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Throwable throwable) {Logger.log(throwable); }
    }
}
