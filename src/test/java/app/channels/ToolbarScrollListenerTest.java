/*
 * Lays out a Toolbar 200 px tall and a RecyclerView of twenty 300 px rows without a window,
 * attaches ToolbarScrollListener, and scrolls by fixed amounts. After each scroll it compares the
 * toolbar's ColorDrawable colour with a blend of the toolbar_bg and toolbar_bg_scrolled colours.
 * The blend fraction is the scroll offset divided by the toolbar height, capped at 1, and
 * returning to the top restores the normal colour.
 */
package app.channels;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import ch.laregione.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job B5 (choose channels): the toolbar fades from its normal to its scrolled colour over one toolbar height of scrolling, and back at the top. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarScrollListenerTest {

    @Test
    public void fadesOverOneToolbarHeight() {
        // An AppCompat theme is needed before an AppCompat Toolbar can be inflated.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light);
        int normal = context.getColor(R.color.toolbar_bg);
        int scrolled = context.getColor(R.color.toolbar_bg_scrolled);
        Toolbar toolbar = new Toolbar(context);
        // This 200 px height is the distance over which the colour fades.
        toolbar.layout(0, 0, 1080, 200);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Twenty 300 px rows make 6000 px of content in a 1000 px viewport, so each scroll
                // below is applied in full.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() {
                return 20;
            }
        });
        // Measuring and laying out by hand gives the list a real size, so scrollBy moves it and
        // calls the listener outside any window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.addOnScrollListener(new ToolbarScrollListener(toolbar));

        // 50 px out of a 200 px toolbar gives a blend fraction of 0.25.
        list.scrollBy(0, 50);
        assertEquals(ColorUtils.blendARGB(normal, scrolled, 0.25f), colour(toolbar));
        // The total offset is now 300 px. That is more than 200, so the fraction is capped at 1
        // and the colour is the full scrolled one.
        list.scrollBy(0, 250);   // past the toolbar's height
        assertEquals(scrolled, colour(toolbar));
        list.scrollBy(0, 700);   // the first channel scrolled away
        assertEquals(scrolled, colour(toolbar));
        // Back to offset 0, so the fraction is 0 and the colour is normal again.
        list.scrollBy(0, -1000);
        assertEquals(normal, colour(toolbar));
    }

    /**
     * Assumes the listener sets a ColorDrawable as the background; anything else fails the test
     * with a cast error.
     */
    private static int colour(View toolbar) {
        return ((ColorDrawable) toolbar.getBackground()).getColor();
    }
}
