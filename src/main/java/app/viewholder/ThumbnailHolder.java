package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a list of publication thumbnails; the item view is the thumbnail view itself.
 */
public final class ThumbnailHolder extends RecyclerView.ViewHolder {

    public ThumbnailHolder(View itemView) {
        super(itemView);
    }
}
