/*
 * Lists the hub's categories as rows with a title and a second text field, and reports a tapped
 * row's category to the listener along with the filter given to the constructor. The adapter only
 * reads the list and sends RecyclerView no change notices, so whoever changes the list must send
 * them.
 */
package app.publications4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Category
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import java.util.ArrayList

class HubCategoryPresenter(val filter: NewspaperFilter,
                               val categories: ArrayList<HubItem.Category>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looked up at tap time; while null, taps are ignored.
     */
    var listener: CategoryListener? = null

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CustomCategoryViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.local_store_custom_category_item, parent, false
        ))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]
        (holder as CustomCategoryViewHolder).apply {
            titleView.text = category.category.displayName
            countView.text = category.category.depth.toString()
            // Each HubItem.Category is unwrapped to its inner Category before it goes to the
            // listener.
            itemView.setOnClickListener { listener?.onCategoryClick(category.category, filter) }
        }
    }

    inner class CustomCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val countView = itemView.findViewById<TextView>(R.id.count)
    }

    interface CategoryListener {
        fun onCategoryClick(category: Category, filter: NewspaperFilter)
    }
}
