/*
 * Holds a collection row and gives the adapter its title view to fill.
 */
package app.collections

import android.view.View
import android.widget.TextView
import app.recycler.SimpleViewHolder
import ch.laregione.app.R

internal class TitleHolder(view: View) : SimpleViewHolder(view) {

    companion object {
        const val TYPE_TITLE = 0
    }

    val titleView: TextView = view.findViewById(R.id.title)

}
