/*
 * Base RecyclerView adapter that, when a holder is recycled, calls bind() on it if it is a
 * BaseViewHolder and then continues the standard recycling.
 */
package app.ui3;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(VH holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind();
        }
        super.onViewRecycled(holder);
    }
}
