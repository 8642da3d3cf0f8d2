/*
 * Base view holder that forwards clicks to an optional item listener with the holder's current
 * adapter position; bind and unbind are empty hooks. The constructor does not register the holder
 * as a click listener, so onClick runs only when something else does.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listener.OnItemClickListener;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public OnItemClickListener clickListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
    }


    public void bind() {
    }

    public void unbind() {
    }

    @Override
    public final void onClick(View view) {
        if (clickListener != null) {
            clickListener.onItemClick(getBindingAdapterPosition());
        }
    }

}
