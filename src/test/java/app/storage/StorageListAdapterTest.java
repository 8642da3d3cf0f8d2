package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import ch.laregione.app.R;
import java.util.Arrays;
import menu.StorageItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job L1 (Settings › data storage path): each storage row shows its own name, free space, choice and state, also in a recycled row. */
@RunWith(RobolectricTestRunner.class)
public class StorageListAdapterTest {

    @Test
    public void rowsShowTheirStorageAndRecycledRowsKeepNothingOfTheLastOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StorageListAdapter adapter = new StorageListAdapter(activity);
        assertEquals(0, adapter.getCount());

        StorageItem internal = new StorageItem();
        internal.title = "Internal";
        internal.subtitle = "1 GB free of 8 GB";
        internal.selected = true;
        StorageItem card = new StorageItem();
        card.title = "/storage/card";
        card.enabled = false;
        adapter.items = Arrays.asList(internal, card);
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        CheckedTextView title = row.findViewById(R.id.title);
        TextView space = row.findViewById(R.id.count);
        assertTrue(row.isEnabled());
        assertTrue(title.isChecked());
        assertEquals("Internal", title.getText().toString());
        assertEquals("1 GB free of 8 GB", space.getText().toString());

        assertSame(row, adapter.getView(1, row, parent));
        assertFalse(row.isEnabled());
        assertFalse(title.isChecked());
        assertEquals("/storage/card", title.getText().toString());
        assertEquals("", space.getText().toString());
        assertEquals(2, adapter.getCount());
        assertSame(card, adapter.getItem(1));
    }
}
