package app.ui3

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for the view holders of a RecyclerView.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * flags is ignored.
     */
    constructor(view: View, flags: Int) : this(view) {

    }
    /**
     * Binds the holder's data to its item view.
     */
    abstract fun bind()
}
