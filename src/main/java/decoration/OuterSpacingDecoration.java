package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Spacing between the pages of a horizontal page strip and also before the first and after the
 * last page.
 */
public class OuterSpacingDecoration extends InnerSpacingDecoration {

    public OuterSpacingDecoration(boolean descending, int spacing, List<?> pages) {
        super(descending, spacing, pages);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int start = position == 0 ? spacing : 0;
        if (descending) {
            outRect.set(spacing, 0, start, 0);
        } else {
            outRect.set(start, 0, spacing, 0);
        }
    }
}
