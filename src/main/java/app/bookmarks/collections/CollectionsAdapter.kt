/*
 * Specialises the bookmark collections adapter for a list under the my-collections label, creating
 * label rows whose holder hides the checkbox. That holder does not call the parent's collection
 * binding; it posts event 4 with the collection on the event bus, so bus listeners decide what
 * binding means.
 */
package app.bookmarks.collections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.events.BusEvent
import app.layout4.Issue
import app.social.IssueFilter
import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

open class CollectionsAdapter(collections: MutableList<Collection>, value: Issue?, selectedIndices: Set<Int>?, filter: IssueFilter?, b: Boolean) : BookmarkCollectionsAdapter(collections, value, selectedIndices, filter, b) {

    override fun getAddLabelTextRes(): Int =
        R.string.my_collections
    override fun createLabelHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return LabelViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false))
    }

    /**
     * Gives a debug string such as " Adapter <runtime class> CollectionsAdapter Count 5".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(" Adapter "+javaClass.name+ " CollectionsAdapter")
        builder.append(" Count "+itemCount)
        return builder.toString()
    }
    /**
     * viewHolder for the label row in the list
     */
    inner class LabelViewHolder(itemView: View) : BookmarkCollectionsAdapter.CollectionHolder(itemView) {

        override fun bind(position: Int) {
            super.bind(position)
            // Set after super.bind, so this visibility wins over whatever the parent bind left.
            checkBox.visibility = View.GONE
        }

        override fun bindCollection(currentCollection: Collection) {
            app.cache.EventBus.accept(BusEvent(4,currentCollection))
        }

    }

}
