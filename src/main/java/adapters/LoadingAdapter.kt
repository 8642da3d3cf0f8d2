package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that loads its items in pages; [loading] is true while a page is being fetched.
 */
abstract class LoadingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @Volatile
    @JvmField var loading: Boolean = false
}
