package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Spacing between the pages of a horizontal page strip, none before the first or after the last.
 * With a reversed (descending) strip the gap goes on the other side.
 */
public class InnerSpacingDecoration extends RecyclerView.ItemDecoration {
    public final boolean descending;
    public final int spacing;
    public final List<?> pages;

    public InnerSpacingDecoration(boolean descending, int spacing, List<?> pages) {
        this.descending = descending;
        this.spacing = spacing;
        this.pages = pages;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean last = position == pages.size() - 1;
        int gap = last ? 0 : spacing;
        if (descending) {
            outRect.set(gap, 0, 0, 0);
        } else {
            outRect.set(0, 0, gap, 0);
        }
    }
}
