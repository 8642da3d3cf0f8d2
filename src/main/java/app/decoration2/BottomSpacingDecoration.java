/*
 * RecyclerView decoration that sets a fixed bottom offset under each item whose view class is not
 * in excludedClasses.
 */
package app.decoration2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;
    /**
     * Matched by exact class through contains, so a subclass of an excluded class still gets
     * spacing; when the list is empty, every item gets it.
     */
    public List<Class> excludedClasses = new ArrayList();

    /**
     * i is stored as the value written to rect.bottom.
     */
    public BottomSpacingDecoration(int i) {
        this.bottomSpacing = i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (!this.excludedClasses.contains(view.getClass())) {
            rect.bottom = this.bottomSpacing;
        }
        recyclerView.getChildLayoutPosition(view);
        recyclerView.getLayoutManager();
    }
}
