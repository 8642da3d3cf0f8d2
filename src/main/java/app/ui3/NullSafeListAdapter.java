/*
 * ListAdapter base whose submitList passes a null or an empty list to the parent as null, so both
 * clear the list the same way. Subclasses supply the DiffUtil callback through the one-argument
 * constructor.
 */
package app.ui3;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class NullSafeListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    public NullSafeListAdapter() {
        super((DiffUtil.ItemCallback<T>) null);
        throw null;
    }

    public NullSafeListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    // Empty lists are submitted as null.
    @Override
    public final void submitList(List<T> list) {
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }

}
