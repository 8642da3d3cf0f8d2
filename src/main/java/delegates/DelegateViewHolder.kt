package delegates

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row made by an [AdapterDelegate]. */
open class DelegateViewHolder(view: View) : RecyclerView.ViewHolder(view)
