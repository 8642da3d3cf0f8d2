/*
 * Builds the rows of a popup menu list from StorageItem entries. getView picks a row by the item's
 * kind: 1 inflates a header and 2 builds a thin divider strip. Any other kind inflates the item's
 * layout or itemLayoutRes, reusing a recycled view of the same layout. It then binds the icon,
 * title, count, click handling, enabled state and content description. Subclasses change
 * itemLayoutRes and headerLayoutRes before rows are built.
 */
package menu

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.FeedViewHolderFactory
import app.homefeed.ItemClickAction
import unnamed.ComponentFactory
import ch.laregione.app.R

open class MenuAdapter(context: Context, items: ArrayList<out StorageItem>?) : BaseAdapter() {
    /**
     * May be null; getCount then reports 0, while getItem would throw.
     */
    val items: List<StorageItem>? = items
    /**
     * All rows are inflated from this DayNight themed wrapper of the given context.
     */
    val themedContext = ContextThemeWrapper(context, R.style.Theme_Dravino_Base_DayNight)
    var itemLayoutRes = R.layout.menu_list_item_light
    var headerLayoutRes = R.layout.menu_list_item_header_light

    override fun getCount() = items?.size ?: 0

    override fun getItem(i: Int) = items!![i]

    override fun getItemId(i: Int) = 0L

    override fun getView(i: Int, view: View?, group: ViewGroup?): View {
        val item = getItem(i)
        // A recycled view loses its description first; headers and divider strips never reuse it.
        view?.contentDescription = null
        return when (item.kind) {
            1 -> {
                // Headers are inflated fresh each time. The title is hidden when null, and the
                // divider is hidden on the first row only.
                val result = LayoutInflater.from(themedContext).inflate(headerLayoutRes, group, false)
                val title = item.title
                result.findViewById<TextView>(R.id.title)?.apply {
                    if (title == null) visibility = View.GONE
                    else {
                        text = title
                        visibility = View.VISIBLE
                    }
                }
                result.findViewById<View>(R.id.divider)?.visibility = if (i == 0) View.GONE else View.VISIBLE
                result
            }
            // A kind 2 row is a full-width strip 4 dp high in the divider color.
            2 -> LinearLayout(themedContext).apply {
                layoutParams = LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  FeedViewHolderFactory.dpToPx(4)
                )
                setBackgroundColor(themedContext.getColor(R.color.colorDivider))
            }
            else -> {
                var layout = item.layoutRes
                // A layoutRes of 0 means the adapter's default row layout.
                if (layout == 0) layout = itemLayoutRes
                // Reuse the recycled view only when it was inflated from the same layout
                val result = if (view == null || view.id != layout) {
                    // The new view's id is set to its layout resource, which is what the reuse
                    // check above compares.
                    LayoutInflater.from(ContextThemeWrapper(themedContext, R.style.Theme_Dravino_Base_DayNight)).inflate(layout, group, false).apply { id = layout }
                } else view
                if (item.background > 0) result.setBackgroundResource(item.background)
                result.isActivated = item.selected

                if (item is BookmarkMenuItem) {
                    result.findViewById<TextView>(R.id.subtitle)?.also {
                        it.visibility = if (TextUtils.isEmpty(item.subtitle)) View.GONE else View.VISIBLE
                        it.text = item.subtitle
                    }
                }
                // An item with its own binder fills the view itself; otherwise the default views are set up
                val itemLoadingState = item.loadingState
                if (itemLoadingState != null) itemLoadingState.onViewInflated(result)
                else {
                    val image = result.findViewById<ImageView>(R.id.image)
                    val imageRight = result.findViewById<ImageView>(R.id.imageRight)
                    val placeholderRight = result.findViewById<View>(R.id.imageRightParent)
                    // Without a loading state, the layout must contain a TextView with id title,
                    // or this cast fails.
                    val title = result.findViewById<View>(R.id.title) as TextView
                    val count = result.findViewById<TextView>(R.id.count)
                    count?.visibility = View.GONE
                    placeholderRight?.visibility = View.GONE
                    val textColor = R.color.colorOverlays
                    image?.apply {
                        setImageResource(item.iconRes)
                        // An item's own tint applies only when the item is enabled and the tint is
                        // non-zero. Otherwise the icon is colorOnSecondary when enabled and
                        // colorOverlays when disabled, matching the title.
                        if (item.tint != 0 && item.enabled) setColorFilter(themedContext.getColor(item.tint)) else setColorFilter(themedContext.getColor(if (item.enabled) R.color.colorOnSecondary else textColor))
                    }
                    title.apply {
                        text = item.title
                        setTextColor(themedContext.getColor(if (item.enabled) R.color.colorOnSecondary else textColor))
                    }
                    count?.apply {
                        text = item.label
                        visibility = if (TextUtils.isEmpty(item.label)) View.GONE else View.VISIBLE
                    }
                    if (imageRight != null) {
                        imageRight.setImageResource(0)
                        placeholderRight.visibility = View.GONE
                    }
                }

                // A recycled row drops the previous item's listener and is clickable again only
                // through its own listener or callback below.
                result.setOnClickListener(null)
                result.isClickable = false
                if (item.listener != null) {
                    result.setOnClickListener(ItemClickListener(item, i))
                }

                // If an item has both a listener and a callback, the callback's listener set here
                // replaces the one above.
                if (item.callback != null) {
                    result.setOnClickListener(ItemClickAction(item, 9))
                }

                result.isEnabled = item.enabled
                // The item's own description wins over its title. An empty result clears the
                // description, and any other text is passed with "Popup" to
                // ComponentFactory.concat.
                result.contentDescription = (if (!TextUtils.isEmpty(item.contentDescription)) item.contentDescription else item.title).let { if (TextUtils.isEmpty(it)) null else ComponentFactory.concat("Popup", it) }
                result
            }
        }
    }
}
