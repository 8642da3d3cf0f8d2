/*
 * View holder that adds nothing beyond RecyclerView.ViewHolder and only wraps the given item view.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

}
