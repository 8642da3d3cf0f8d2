/*
 * Moves the newspaper view to a page. When run, it passes the stored page index to the slider's
 * newspaperViewListener, or does nothing if no listener is set.
 */
package app.pageslider;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.NewspaperView.PageSliderListener;
import com.evsanor.dravino.android.pageslider.PageSliderView;

public final class PageScrollTask implements Runnable {

    public final PageSliderView pageSlider;
    public final int pageIndex;

    public PageScrollTask(PageSliderView pageSlider, int pageIndex) {
        this.pageSlider = pageSlider;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        PageSliderListener listener = pageSlider.newspaperViewListener;
        if (listener != null) {
            String articleId = NewspaperView.pendingArticleId;
            listener.goToPage(pageIndex);
        }
    }
}
