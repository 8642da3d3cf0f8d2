/*
 * Forwards ViewPager2 page selections to the fragment's view model as PositionUpdate events.
 */
package app.article;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final ArticleFragment fragment;

    public PageChangeCallback(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {

        // A page equal to the view model's current index is dropped, so only a change of page
        // reaches sendAction.
        if (position == fragment.getViewModel().getCurrentIndex()) {
            return;
        }

        fragment.getViewModel().sendAction(new ArticleEvent.PositionUpdate(position));
    }

}
