/*
 * On click, toggles one page's index in the adapter's selection and sets the page view's check
 * state to match. It then notifies the PagesView listener if one is set and redraws the page view.
 */
package app.ui3;

import android.view.View;

import com.evsanor.dravino.android.view.PagesView;
import com.evsanor.dravino.android.view.SelectableViewPage;

public final class SelectPageClickListener implements View.OnClickListener {
    public final PagesView.BasePageAdapter pages;
    public final int pageIndex;
    public final SelectableViewPage pageView;

    public SelectPageClickListener(PagesView.BasePageAdapter pages, int pageIndex, SelectableViewPage pageView) {
        this.pages = pages;
        this.pageIndex = pageIndex;
        this.pageView = pageView;
    }

    @Override
    public final void onClick(View view) {
        // remove reports whether the index was present. For page 3 not yet selected it returns
        // false, so the view is checked and 3 is added. On a second click removal succeeds and the
        // view is unchecked.
        boolean selected = this.pages.getSelected().remove(this.pageIndex);
        this.pageView.setChecked(!selected);
        if (!selected) {
            this.pages.getSelected().add(this.pageIndex);
        }
        if (this.pages.getPagesView().getListener() != null) {
            this.pages.getPagesView().getListener().onSelectionChanged(this.pages.getSelected());
        }
        this.pageView.invalidate();
    }
}
