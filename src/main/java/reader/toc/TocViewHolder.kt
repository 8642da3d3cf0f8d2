package reader.toc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R

/**
 * One row of the table of contents: the section's name (or page label) and its page range.
 */
class TocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val labelView: TextView? = itemView.findViewById(R.id.title)
    val rangeView: TextView? = itemView.findViewById(R.id.text)
}
