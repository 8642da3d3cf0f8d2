/*
 * Checks AnchoredListDialog in two ways: its window is placed at the anchor's screen position, and
 * a row tap closes it and passes the listener the menu key for that row, not the row's position.
 * The test sets the dialog's listView, itemNames and items fields by hand, so showAt and
 * onItemClick run without any inflated layout. After that, setItems swaps the keys for plain
 * positions, and a bare ContextMenuDialog is checked to pass the caller's id through.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import app.bookmarks.collections.OwnCommentMenu;
import ch.laregione.app.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs H4 (comment menu) and G2 (article menu): a row tap closes the menu and reports its action key. */
@RunWith(RobolectricTestRunner.class)
public class AnchoredListDialogTest {

    @Test
    public void rowTapDismissesAndReportsTheMenuKeyNotThePosition() {
        // setup() moves the activity to resumed, so the anchor added to its content view gets a
        // window and a screen location to read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor);
        activity.setContentView(root);

        // own comment with sharing hidden: copy 1, edit 2, delete 3 (key 0 removed)
        OwnCommentMenu menu = new OwnCommentMenu();
        menu.put(1, "Copy");
        menu.put(2, "Edit");
        menu.put(3, "Delete");
        AnchoredListDialog dialog = new AnchoredListDialog(activity, R.style.ContextDialog);
        dialog.listView = new ListView(activity);
        dialog.itemNames = menu;
        dialog.items = new String[] {"Copy", "Edit", "Delete"};
        dialog.showAt(anchor);
        assertTrue(dialog.isShowing());
        // With LEFT|TOP gravity the window's x and y are absolute offsets from the top-left
        // corner, so they must match the anchor's on-screen coordinates read below.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
        assertEquals(at[0], params.x);
        assertEquals(at[1], params.y);

        List<long[]> clicks = new ArrayList<>();
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> clicks.add(new long[] {position, id});
        // Position 2 is the third row. itemNames stored the third entry under key 3, so the
        // listener is expected to get id 3 and position 2.
        dialog.onItemClick(dialog.listView, null, 2, 2, listener);
        assertFalse(dialog.isShowing());
        assertEquals(2, clicks.get(0)[0]);
        assertEquals(3, clicks.get(0)[1]); // "Delete", not the third row's position

        // setItems keys each row by its position; the article menu passes the id through unchanged
        dialog.setItems(new String[] {"Copy", "Share"});
        // After setItems, row 1's key is just 1, so the caller's id 7 is replaced and the listener
        // gets 1.
        dialog.onItemClick(dialog.listView, null, 1, 7, listener);
        assertEquals(1, clicks.get(1)[1]);
        // ContextMenuDialog has no itemNames set up here, and it hands the caller's id 7 through
        // unchanged.
        new ContextMenuDialog(activity, R.style.ContextDialog).onItemClick(dialog.listView, null, 1, 7, listener);
        assertEquals(7, clicks.get(2)[1]);
    }
}
