/*
 * Shows ArticleItems in a RecyclerView with one pr_preference row each, giving a title line and a
 * date-and-publication line. The diff callback matches rows by id and compares their contents with
 * full equality, so an edited item is rebound in place. Clicks go through a MultiClickListener
 * built with 3, the adapter and the item, and listener holds an optional UnsubscribeCallback.
 */
package preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.MultiClickListener
import app.ui3.NullSafeListAdapter
import articles.ArticleItem
import ch.laregione.app.R

class PreferenceAdapter :
    NullSafeListAdapter<ArticleItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    var listener: UnsubscribeCallback? = null

    interface UnsubscribeCallback {
        fun onItemClick(item: ArticleItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only PreferenceViewHolder. Adding
        // another view type would make this throw ClassCastException.
        val h = holder as PreferenceViewHolder
        val item = this.getItem(position)

        // Title
        val title = item.title
        h.titleView.text = title

        // Description
        val description = item.date + " \u22c5 " + item.publication
        h.summaryView.text = description

        // OnClick
        h.itemView.setOnClickListener(MultiClickListener(3, this, item))
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pr_preference, parent, false)
        return PreferenceViewHolder(view)
    }

    class PreferenceViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.pref_title)
        val summaryView: TextView = v.findViewById(R.id.pref_summary)
    }

    companion object {
        /**
         * Shared by every adapter instance. Items with the same id are treated as one row, and
         * ArticleItem equality decides whether that row must be rebound.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ArticleItem> = object : DiffUtil.ItemCallback<ArticleItem>() {
            override fun areItemsTheSame(oldItem: ArticleItem, newItem: ArticleItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ArticleItem, newItem: ArticleItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
