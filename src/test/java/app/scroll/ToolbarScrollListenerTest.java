/*
 * Checks under Robolectric that a ToolbarScrollListener attached to a laid-out RecyclerView
 * switches a sticky header between invisible and visible as the list scrolls. The list helper
 * builds a 1000 px tall list of 100 px rows, so each scroll offset maps directly to row positions.
 * The test scrolls in steps and reads the header's visibility after each one.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job B1 (home screen): the sticky header appears only once the list has scrolled its third row under the toolbar, and goes again at the top. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarScrollListenerTest {

    @Test
    public void showsTheStickyHeaderOnlyPastTheThirdRow() {
        // The theme wrapper gives the views an AppCompat theme, which the Toolbar's styled
        // attributes resolve against.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
        Toolbar toolbar = new Toolbar(context);
        // The toolbar is laid out 150 px high so the listener has a real height to compare row
        // positions with; a toolbar that was never laid out would have a height of 0.
        toolbar.layout(0, 0, 1080, 150);
        FrameLayout sticky = new FrameLayout(context);
        RecyclerView list = list(context, 30, 100);
        list.addOnScrollListener(new ToolbarScrollListener(toolbar, sticky));

        list.scrollBy(0, 120);   // rows 0-1 partly gone
        assertEquals(View.INVISIBLE, sticky.getVisibility());
        list.scrollBy(0, 130);   // row 2 starts 50 px above the list: still within the toolbar's height
        assertEquals(View.INVISIBLE, sticky.getVisibility());
        // After 550 px in total, row 2 (content 200 to 300) sits from -350 to -250 on screen,
        // wholly past the toolbar's 150 px.
        list.scrollBy(0, 300);   // row 2 gone
        assertEquals(View.VISIBLE, sticky.getVisibility());
        // Scrolling back by the full 550 px returns the offset to 0.
        list.scrollBy(0, -550);  // back at the top
        assertEquals(View.INVISIBLE, sticky.getVisibility());
    }

    static RecyclerView list(Context context, int rows, int rowHeight) {
        RecyclerView list = new RecyclerView(context);
        // A one-column GridLayoutManager lays the rows out as a plain vertical list.
        list.setLayoutManager(new GridLayoutManager(context, 1));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() {
                return rows;
            }
        });
        // scrollBy moves nothing until the list has been measured and laid out. With 30 rows of
        // 100 px and a 1000 px height, the list has 2000 px of scroll range.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        return list;
    }
}
