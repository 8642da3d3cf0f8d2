/*
 * Lists book categories, one row per entry in categories, showing each entry's name and count.
 * Each bind attaches a MultiClickListener carrying this adapter and that row's category. The
 * filter given at construction is held alongside the list, and CategoryListener's callback takes a
 * category together with such a filter. The list is read directly on every call, so changes to it
 * need a matching notify call before rows update.
 */
package app.publications4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.collections.MultiClickListener
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory

class CategoryPresenter(
    val categories: MutableList<BookCategory>,
    val filter: NewspaperFilter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable and null until a caller assigns it.
     */
    var categoryClickListener: CategoryListener? = null

    interface CategoryListener {
        fun onCategoryClick(category: BookCategory?, filter: NewspaperFilter)
    }

    inner class BookCategoryViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        val titleView: TextView
        val countView: TextView

        /**
         * Both views are looked up once when the holder is created, so each bind only sets text.
         */
        init {
            titleView = layout.findViewById<TextView>(R.id.title)
            countView = layout.findViewById<TextView>(R.id.count)
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: BookCategoryViewHolder = holder as BookCategoryViewHolder
        // Replaced on every bind so a recycled row reports the category at its current position,
        // not the one it was first bound to.
        vh.itemView.setOnClickListener(
            MultiClickListener(
                1,
                this,
                categories[position]
            )
        )
        vh.titleView.setText(categories[position].name)
        // A null count shows as empty text.
        vh.countView.setText(
            categories[position].count?.toString() ?: ""
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.local_store_book_category_item, parent, false)

        return BookCategoryViewHolder(v)
    }
}
