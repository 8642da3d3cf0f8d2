/*
 * Action that makes the reader's render view recompute its display-box layout and redraw; a null
 * renderView makes it do nothing.
 */
package app.article3;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Action;

public final class ViewRefresher implements Action {
    public final NewspaperView view;

    @Override
    public final void run() {
        BaseRenderView baseRenderView;
        baseRenderView = this.view.renderView;
        if (baseRenderView != null) {
            baseRenderView.getDisplayBox().invalidateLayout();
            // postInvalidate queues the redraw, so run may be called from a non-UI thread.
            this.view.renderView.postInvalidate();
        }
    }

    public ViewRefresher(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
