/*
 * Shows a fixed list of hub categories as tiles of equal size, each with a title and an image that
 * Glide loads from a URL built from imageBaseUrl and the category id. onCreateViewHolder inflates
 * a tile and pads it, CategoryViewHolder sets its size, and onBindViewHolder fills the tile and
 * wires the click to the listener along with the constructor's filter.
 */
package app.publications4

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import app.catalog2.Category
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem

class CategoriesAdapter(
        val categories: List<HubItem.Category>,
        val imageBaseUrl: String,
        val filter: NewspaperFilter?,
        val itemWidth: Int,
        val itemHeight: Int,
        val padding: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a tile is tapped, not when it is bound, so it can be set or replaced after
     * binding; while null, taps do nothing.
     */
    var listener: OnCategoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.local_store_menu_list_item_category, parent, false
        ).apply { setPadding(padding, padding, padding, padding) }, itemWidth, itemHeight)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position].category
        (holder as CategoryViewHolder).apply {
            titleView.text = category.displayName
            // TextUtils.isEmpty is true for a null id as well as an empty one. No separator is
            // inserted, so imageBaseUrl must end with one: for id 12 the URL is imageBaseUrl
            // followed by cat-12.jpg.
            if (!TextUtils.isEmpty(category.id)) {
                Glide.with(imageView)
                    .load("${imageBaseUrl}cat-${category.id}.jpg")
                    .into(imageView)
            } else {
                // Holders are reused, so a tile without an id must drop any pending load and the
                // image left from its previous category.
                Glide.with(imageView).clear(imageView)
                imageView.setImageDrawable(null)
            }
            itemView.setOnClickListener { v -> listener?.onCategoryClick(category, filter) }
        }
    }

    inner class CategoryViewHolder(
        itemView: View,
        itemWidth: Int,
        itemHeight: Int
    ) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val titleView: TextView

        init {
            itemView.layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
            imageView = itemView.findViewById(R.id.image)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            titleView = itemView.findViewById(R.id.title)
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: Category, filter: NewspaperFilter?)
    }
}
