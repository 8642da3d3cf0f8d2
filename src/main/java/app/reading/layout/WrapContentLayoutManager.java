/*
 * Linear layout manager whose default child layout params wrap content in both directions, with
 * the orientation taken from the constructor.
 */
package app.reading.layout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class WrapContentLayoutManager extends LinearLayoutManager {
    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        return new RecyclerView.LayoutParams(-2, -2);
    }

    public WrapContentLayoutManager(int i) {
        // No reverse layout.
        super(null, i, false);
    }
}
