package app.bundles;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs C2/C4 (paged publication and search lists): the count left below the last shown row, which asks for the next page; unknown (-1) before any row is shown. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewExtKtTest {

    @Test
    public void countsFromTheLastShownRow() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        assertEquals(-1, RecyclerViewExtKtKt.remainingItemCount(list));   // nothing laid out: no load
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() {
                return 20;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 450);
        assertEquals(16, RecyclerViewExtKtKt.remainingItemCount(list));   // rows 0-4 shown
        list.scrollBy(0, 1300);
        assertEquals(3, RecyclerViewExtKtKt.remainingItemCount(list));    // rows 13-17 shown: 17 is the last
    }
}
