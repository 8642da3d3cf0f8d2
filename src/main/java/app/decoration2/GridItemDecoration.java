/*
 * Sets horizontal offsets for feed items in a RecyclerView grid, and side padding on views tagged
 * as single cells. Views tagged as placeholders get zero left and right offsets, and header
 * positions are left untouched. Cells after the headers get offsets from feed_item_padding_tablet
 * that depend on their column, in grids of two or three columns. headerCount and spanCount are
 * public fields set by the caller; with the default spanCount of 0, only the tag handling runs.
 */
package app.decoration2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ch.laregione.app.R;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Computed once at class load from dp(16).
     */
    public static final int PADDING = app.feed.FeedViewHolderFactory.dp(16);
    public int headerCount;
    public int spanCount;

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Placeholder views return here, so they get neither tag padding nor column offsets.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            rect.left = 0;
            rect.right = 0;
            return;
        }
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            boolean isLeft = ((Boolean) view.getTag(R.string.home_feed_single_cell_is_left)).booleanValue();
            // The outer side gets full PADDING and the inner side half, and top and bottom get
            // full PADDING; if PADDING were 48, a left cell would get 48 left and 24 right.
            view.setPadding(isLeft ? PADDING : PADDING / 2, PADDING, isLeft ? PADDING / 2 : PADDING, PADDING);
        }
        final int position = recyclerView.getChildAdapterPosition(view);
        if (this.spanCount > 1) {
            int padding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);
            // The column is counted past the headers. With spanCount 2 and headerCount 1, position
            // 1 gives (1+1-1)%2 = 1 and position 2 gives 0.
            int cellPosition = (position + 1 - this.headerCount) % this.spanCount;
            boolean secondCell = cellPosition == 1;
            boolean thirdCell = cellPosition == 0;
            // Headers occupy positions 0 to headerCount-1 and keep their default offsets. A view
            // with no adapter position (-1) also returns here whenever headerCount is 0 or more.
            if (position <= this.headerCount - 1) {
                return;
            }
            // With two columns, cellPosition 1 is the left column and 0 the right. Each gets full
            // padding outside and half inside, so a padding of 32 gives 32/16 and 16/32.
            if (this.spanCount == 2) {
                if (thirdCell) {
                    rect.left = padding / 2;
                    rect.right = padding;
                } else if (secondCell) {
                    rect.left = padding;
                    rect.right = padding / 2;
                }
            } else if (this.spanCount != 3) {
                rect.left = 0;
                rect.right = 0;
            } else if (thirdCell) {
                rect.left = padding / 3;
                rect.right = padding;
            } else if (secondCell) {
                rect.left = padding;
                rect.right = padding / 3;
            } else {
                rect.left = (padding * 2) / 3;
                rect.right = rect.left;
            }
        }
    }
}
