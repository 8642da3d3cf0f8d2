/*
 * Holds a collections group header row: its title, and an arrow icon that bind points down and
 * unbind points up.
 */
package app.collections

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.recycler.ClickableViewHolder
import ch.laregione.app.R

internal class ExpandableHeaderHolder(view: View) : ClickableViewHolder(view) {

    companion object {
        const val TYPE_HEADER = 0
    }

    val titleView: TextView = view.findViewById(R.id.title)
    val iconView: ImageView = view.findViewById(R.id.iv_icon)

    init {
        // The whole row forwards its clicks to this holder.
        view.setOnClickListener(this)
    }

    override fun bind() {
        iconView.setImageResource(R.drawable.ic_arrow_down)
    }

    override fun unbind() {
        iconView.setImageResource(R.drawable.ic_arrow_up)
    }

}
