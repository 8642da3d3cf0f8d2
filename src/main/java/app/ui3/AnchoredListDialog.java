/*
 * Shows a cancelable list dialog placed at an anchor view's screen position and sized to its
 * widest row. Callers store the strings with setItems and assign listView before calling showAt.
 * onCreate runs when the dialog is first shown: it builds an ArrayAdapter over items, installs it
 * in listView, and then measures the rows with adjustWidth. onItemClick closes the dialog and
 * passes a click on to the listener given to it.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.dialog.BaseDialog;

public class AnchoredListDialog extends BaseDialog {

    public AnchoredListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public String[] items;

    public SparseArray<String> itemNames;

    public ListView listView;

    // Sizes the window to the widest list row.
    public final void adjustWidth(ArrayAdapter<String> adapter) {
        // Without a window there is nothing to size, so the call does nothing.
        if (getWindow() != null) {
            int maxWidth = 0;
            int count = adapter.getCount();
            View view = null;
            Window window = getWindow();
            Context context = getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            for (int position = 0; position < count; ++position) {
                // Each row is rebuilt into the previous row's view, passed as convertView. The
                // throwaway FrameLayout only serves as the parent handed to the adapter.
                view = adapter.getView(position, view, frameLayout);
                // A spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural width
                // rather than one limited by a parent.
                view.measure(0, 0);
                int width = view.getMeasuredWidth() + view.getPaddingLeft() + view.getPaddingRight();
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
            // Example: rows measuring 180, 240 and 200 px with 16 px padding on each side give
            // 212, 272 and 232, so the window becomes 272 px wide. -2 is WRAP_CONTENT for the
            // height.
            window.setLayout(maxWidth, -2);
        }
    }

    /**
     * Copies the values into items for the adapter and into itemNames keyed by index 0 to
     * length-1. A null array throws at values.length.
     */
    public final void setItems(String[] values) {
        itemNames = new SparseArray<>(values.length);
        items = new String[values.length];
        for (int i = 0; i < values.length; ++i) {
            itemNames.put(i, values[i]);
            items[i] = values[i];
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener l) {
        dismiss();
        // setItems inserts keys 0..n-1 in order, so keyAt(position) equals position and the id
        // passed on is the row index, not the adapter's id.
        l.onItemClick(parent, view, position, itemNames.keyAt(position));
    }

    public final void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Top-left gravity makes x and y absolute offsets, so the dialog's corner lands on the
        // anchor's corner. The attributes are changed before show() so the first layout uses them.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = location[0];
        params.y = location[1];
        show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // items and listView must already be set here, or this step fails.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);

        listView.setAdapter(listAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(listView);
        adjustWidth(listAdapter);
    }
}
