/*
 * Shows a feed section header made of a title, an optional "see all" label, an optional icon and
 * dividers, all chosen from the item's ItemType. bindItem casts the item to TypedFeedItem and goes
 * through bindSection, which subclasses may override, to applySectionType, which does every
 * per-type step. Because holders are recycled, each step writes a value for every type, so a
 * header bound to a new type keeps nothing from the old one.
 */
package app.articles.preview

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.DraviNoApp
import app.article.popup.OpenSource
import app.config.AppConfig
import app.feed.items.FeedItem
import app.feed.items.TypedFeedItem
import app.feed.items.TypedFeedItem.ItemType
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.publications.ui.HubCategoriesClickListener
import app.publications.ui.ToolbarClickListener
import app.reading.layout.PageChooser
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

open class SectionHeaderViewHolder2(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    val titleView: TextView = view.findViewById(R.id.title)

    init {
        view.findViewById<TextView>(R.id.description)
    }

    val titleContainer: ViewGroup = view.findViewById(R.id.title_container)

    val imageView: ImageView = view.findViewById(R.id.image)
    val labelView: TextView = view.findViewById(R.id.label)
    val topDivider: View = view.findViewById(R.id.top_divider)
    /**
     * Read once at construction, before any bind can change it, so types other than INTERESTS can
     * restore the layout's own elevation.
     */
    private val defaultElevation: Float = ViewCompat.getElevation(view)

    val bottomDivider: View

    init {

        bottomDivider = view.findViewById(R.id.bottom_divider)
    }

    final override fun bind() {}

    override fun bindItem(
        service: Service?,
        item: FeedItem,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // A FeedItem that is not a TypedFeedItem throws ClassCastException here.
        bindSection(service, item as TypedFeedItem, listener, articlePreviewLayoutManager, mode)
    }

    open fun bindSection(
            service: Service?,
            item: TypedFeedItem,
            listener: ListView2,
            articlePreviewLayoutManager: PageChooser,
            mode: OpenSource
    ) {
        applySectionType(item.itemType, listener)
    }

    fun applySectionType(type: ItemType, listener: ListView2) {
        val context = itemView.context

        // Both the default title and the RSS title fall back to a second string when the first
        // resource is empty.
        var sectionTitle = context.getString(R.string.newspaper_details_label)
        if (sectionTitle.isEmpty()) {
            sectionTitle = context.getString(R.string.newspaper_details_label_placeholder)
        }
        var homeCollectionTitle = context.getString(R.string.home_collection_name)
        if (homeCollectionTitle.isEmpty()) {
            homeCollectionTitle = context.getString(R.string.online_stories)
        }
        // NEWSPAPER and HEADER keep the details label, and every other type replaces it.
        when (type) {
            ItemType.NEWSPAPER, ItemType.HEADER -> {}
            ItemType.RSS -> {
                sectionTitle = homeCollectionTitle
            }
            ItemType.DOWNLOADED -> {
                sectionTitle = context.getString(R.string.my_downloads)
            }
            ItemType.BOOKMARKS -> {
                sectionTitle = context.getString(R.string.saved_articles)
            }
            ItemType.INTERESTS -> {
                sectionTitle = context.getString(R.string.recommended_interests)
            }
            ItemType.SEARCH_PUBLICATIONS -> {
                sectionTitle = context.getString(R.string.local_store_title)
            }
            ItemType.SEARCH_INTERESTS -> {
                sectionTitle = context.getString(R.string.userinterests_title)
            }
            ItemType.SEARCH_STORIES -> {
                sectionTitle = context.getString(R.string.stories)
            }
            ItemType.SEARCH_BOOKS -> {
                sectionTitle = context.getString(R.string.books)
            }
        }

        this.titleView.text = sectionTitle

        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX; passing it
        // as sp would scale it a second time.
        val fontSize =
            if ((type == ItemType.NEWSPAPER || type == ItemType.HEADER)) context.resources.getDimension(
                R.dimen.section_header_font_large
            ) else context.resources.getDimension(R.dimen.section_header_font)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

        // Only HEADER drops the gap under the title.
        val titleMarginBottom = if ((type == ItemType.HEADER)) 0 else context.resources.getDimension(
            R.dimen.section_header_padding_bottom
        ).toInt()
        val params = titleContainer.getLayoutParams() as ViewGroup.MarginLayoutParams
        params.bottomMargin = titleMarginBottom

        // The cast throws ClassCastException if the item view's params are not MarginLayoutParams.
        val viewLayoutParams = itemView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Only INTERESTS sets an elevation here. Other types get the view's original elevation back.
        if (type == ItemType.INTERESTS) {
            val elevation = context.resources.getDimension(R.dimen.feed_interests_section_elevation)
            ViewCompat.setElevation(itemView, elevation)
        } else {
            ViewCompat.setElevation(itemView, defaultElevation)
        }
        val topMargin = 0
        viewLayoutParams.topMargin = topMargin

        var label = ""
        // RSS, BOOKMARKS and HEADER get no label, and the other types show the see-all string.
        when (type) {
            ItemType.RSS, ItemType.BOOKMARKS, ItemType.HEADER -> {}
            ItemType.NEWSPAPER, ItemType.DOWNLOADED, ItemType.INTERESTS, ItemType.SEARCH_PUBLICATIONS, ItemType.SEARCH_INTERESTS, ItemType.SEARCH_STORIES, ItemType.SEARCH_BOOKS -> {
                label = context.getString(R.string.see_all)
            }
        }

        this.labelView.setText(label)
        // An empty label is hidden with GONE so it takes no room. Both click listeners are
        // replaced on each bind, so they carry the current type.
        labelView.setVisibility(if (label.length > 0) View.VISIBLE else View.GONE)
        labelView.setOnClickListener(ToolbarClickListener(listener, type, this, 1))

        // Because this is an expression with no else, the when must name every ItemType, and a new
        // type will not compile until it is given an icon. Only RSS has an icon.
        val imageResource = when (type) {
            ItemType.RSS -> {
                R.drawable.ic_menu_24dp
            }
            ItemType.NEWSPAPER, ItemType.DOWNLOADED, ItemType.BOOKMARKS, ItemType.HEADER, ItemType.INTERESTS, ItemType.SEARCH_PUBLICATIONS, ItemType.SEARCH_INTERESTS, ItemType.SEARCH_STORIES, ItemType.SEARCH_BOOKS -> 0
        }
        setIcon(imageResource)


        // INVISIBLE rather than GONE keeps the divider's space, so the header's height does not
        // change between types.
        topDivider.visibility =
            if (type == ItemType.RSS) View.VISIBLE else View.INVISIBLE
        imageView.setOnClickListener(HubCategoriesClickListener(listener, type, this, 1))
    }

    fun setBottomDividerVisible(visible: Boolean) {
        // applySectionType leaves this divider alone, so it keeps its last setting until this
        // method is called.
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setIcon(res: Int) {
        imageView.setImageResource(res)
        // A nonzero resource is shown only when the app's OEM build uses the Sticky home toolbar.
        // Passing 0 clears the image and hides the view.
        imageView.visibility = if (res != 0 && DraviNoApp.getExistingInstance()
                .appConfiguration.oemBuildParams.homeToolbarType == AppConfig.HomeToolbarType.Sticky
        ) View.VISIBLE else View.GONE
    }

    object SectionHeaderFactory {
        @JvmStatic
        fun create(group: ViewGroup?): SectionHeaderViewHolder2 {
            // Inflating with the parent but with attachToRoot false gives the view layout params
            // from that parent without adding it.
            val view = LayoutInflater.from(group?.context).inflate(
                R.layout.section_header, group, false
            )
            return SectionHeaderViewHolder2(view!!)
        }

    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }
}
