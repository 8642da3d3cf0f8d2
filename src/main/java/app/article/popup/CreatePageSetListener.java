/*
 * Holds the SmartPopupWindow that creates it; showMenu hands one to each page-set view it builds.
 */
package app.article.popup;

import com.evsanor.dravino.android.view.CreatePageSetContextView;

public final class CreatePageSetListener implements CreatePageSetContextView.PageSetContextViewListener {
    public final SmartPopupWindow owner;

    public CreatePageSetListener(SmartPopupWindow popupWindow) {
        this.owner = popupWindow;
    }


}
