/*
 * Shows search suggestions as plain rows and title rows, and submits the constructor's list when
 * created. getItemViewType sends SingletonItem to the title layout and every other item to the
 * item layout. onBindViewHolder fills each row by item subtype. Taps on a named suggestion and on
 * the clear button go to the listener.
 */
package app.publications4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter as CallbackAdapter
import app.catalog2.SearchItem
import ch.laregione.app.R

class SearchSuggestionsAdapter(val data: List<SearchItem>) :
    CallbackAdapter<SearchItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        @JvmField
        val diffCallback = object : DiffUtil.ItemCallback<SearchItem>() {
            // Items match when they share a class and are either singletons or named items with
            // equal names; two NamedItem objects both named news are the same row even if other
            // fields differ.
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                return oldItem.javaClass == newItem.javaClass &&
                        (newItem is SearchItem.SingletonItem || (newItem is SearchItem.NamedItem && oldItem is SearchItem.NamedItem && newItem.name == oldItem.name))
            }

            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    enum class SuggestionType {
        Item,
        Title
    }

    interface OnSuggestionListener {
        fun onSuggestionClick(suggestion: String, fromHistory: Boolean)
        fun onClearHistory()
    }

    var listener: OnSuggestionListener? = null

    /**
     * Runs only once, so later lists must go through submitList; the data property keeps only the
     * first list.
     */
    init {
        submitList(data)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Title has ordinal 1 and Item ordinal 0; onCreateViewHolder compares against the same
        // ordinals, so reordering the enum keeps the two in step.
        return if (item is SearchItem.SingletonItem) SuggestionType.Title.ordinal else SuggestionType.Item.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = if (viewType == SuggestionType.Title.ordinal) {
            R.layout.search_suggestion_title
        } else {
            R.layout.search_suggestion_item
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SuggestionViewHolder).also { viewHolder ->
            when (val item = getItem(position)) {
                is SearchItem.NamedItem -> {
                    viewHolder.titleView.text = item.name
                    // Named rows always report fromHistory as true.
                    viewHolder.itemView.setOnClickListener { listener?.onSuggestionClick(item.name, true) }
                }
                is SearchItem.ShowAllItem -> {
                    viewHolder.titleView.text = viewHolder.itemView.context.resources.getString(R.string.history)
                    // Holders are reused between title rows, so each title case sets the clear
                    // button's visibility itself; the ?. call skips layouts that have no clear
                    // button.
                    viewHolder.clearButton?.visibility = View.VISIBLE
                    viewHolder.clearButton?.setOnClickListener { listener?.onClearHistory() }
                }
                is SearchItem.ErrorItem -> {
                    viewHolder.titleView.text = viewHolder.itemView.context.resources.getString(R.string.search_trending_title)
                    viewHolder.clearButton?.visibility = View.GONE
                }
                is SearchItem.LoadingItem -> {
                    viewHolder.titleView.text = viewHolder.itemView.context.resources.getString(R.string.suggestions)
                    viewHolder.clearButton?.visibility = View.GONE
                }
                else -> {
                    // Any other subtype leaves the row's previous text in place; its class is
                    // appended to the message and passed to logger.j.
                    val logger = t80.a_2.a
                    val builder = androidx.car.app.model.a_2.e(logger, "SearchSuggestionsAdapter", "Unknown item ")
                    logger.j(builder.append(item::class).toString())
                }
            }
        }
    }

    inner class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.title)
        /**
         * Nullable because the item layout may lack a clear button, in which case findViewById
         * returns null.
         */
        val clearButton = view.findViewById<View?>(R.id.clear_button)
    }

}
