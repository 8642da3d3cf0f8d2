package menu;

import android.view.View;

/**
 * ItemClickListener
 *
 * Handles clicks for a StorageItem-based entry.
 * On click, it delegates selection to the item's FilterListener
 * using the configured position.
 *
 */
public final class ItemClickListener implements View.OnClickListener {


    public final StorageItem item;
    /**
     * This position, not item.position, is the value the listener receives.
     */
    public final int position;

    public ItemClickListener(StorageItem item, int position) {
        this.item = item;
        this.position = position;
    }


    @Override
    public final void onClick(View v) {
        final StorageItem.FilterListener listener = item.listener;
        // The listener is read at click time, so a later change to item.listener takes effect; a
        // null listener throws NullPointerException.
        listener.onSelected(position);
    }
}
