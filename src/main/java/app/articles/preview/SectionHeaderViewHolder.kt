/*
 * Binds a titled feed item into a header row with a title, an optional subtitle and an optional
 * section icon. Only SectionHeaderItem supplies section data. Any other TitledItem gets just its
 * title, a hidden subtitle and the 4 dp top margin, while its icon and stripe keep whatever an
 * earlier bind set. SectionStyles maps a section's type and name to an icon, and its name to a
 * tint, falling back to the app's primary color.
 */
package app.articles.preview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.feed.items.FeedItem
import app.feed.items.SectionHeaderItem
import app.feed.items.TitledItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import app.util.dpToPx
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class SectionHeaderViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {
    override fun bind(
        service: Service?,
        item: FeedItem,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // The cast throws unless the item is a TitledItem.
        val titledItem = item as TitledItem

        titleView.text = titledItem.title

        val hasSection = titledItem is SectionHeaderItem
        var subtitle: String? = null
        var sectionName: String? = null
        // These defaults stay null and -1 without a section, and the code below reads them only
        // inside the hasSection branches.
        var sectionType = -1

        if (hasSection) {
            val section = (titledItem as SectionHeaderItem).section
            sectionType = section.type
            sectionName = section.name
            subtitle = section.subtitle
        }

        // An empty subtitle counts as missing, the same as null.
        val hasSubtitle = subtitle.isNullOrEmpty().not()
        subtitleView.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
        subtitleView.text = subtitle
        // Without a subtitle the title moves down 4 dp; with one it sits at 0 dp.
        val margin = if (hasSubtitle)
            dpToPx(0)
        else
            dpToPx(4)

        (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin

        if (hasSection) {
            // A non-null result means the type or name matched; the icon then replaces the stripe
            // treatment.
            val icon = SectionStyles.iconForSection(sectionType, sectionName)
            if (icon != null) {
                iconView.apply {
                    setImageResource(icon)
                    visibility = View.VISIBLE
                    // The drawable is mutated before tinting, so the tint stays off other users of
                    // the same icon resource.
                    drawable.mutate().setTint(SectionStyles.colorForSection(itemView.context, sectionName))
                }
            } else {
                // When no icon matches, only this branch colors the stripe, and the icon is
                // hidden.
                stripeView.setBackgroundColor(itemView.resources.getColor(R.color.colorPrimary))
                iconView.visibility = View.GONE
            }
        }
    }

    /**
     * These lookups run at construction, before any bind, although they are declared after bind.
     * The casts throw if the layout lacks title, sub_title or title_icon.
     */
    private val titleView = itemView.findViewById(R.id.title) as TextView
    private val subtitleView = itemView.findViewById(R.id.sub_title) as TextView
    private val iconView = itemView.findViewById(R.id.title_icon) as ImageView
    private val stripeView = itemView.findViewById<View>(R.id.title_stripe)

    object SectionStyles {
        // Known names get fixed ARGB colors, with "Tech" and "Technology" sharing one. A null or
        // unknown name falls back to the primary color, which needs a non-null context or the !!
        // throws.
        fun colorForSection(context: Context?, name: String?): Int {
            return when (name) {
                "Business" -> 0xFF0C589E.toInt()
                "Tech",
                "Technology" -> 0xFF26ADE0.toInt()
                "Entertainment" -> 0xFF6C56D6.toInt()
                "Sports" -> 0xFF4ED37C.toInt()
                "International" -> 0xFFCC0000.toInt()
                "Editorial" -> 0xFFEE9317.toInt()
                else -> context!!.resources.getColor(R.color.colorPrimary)
            }
        }

        // Types 0, 4 and 7 each map to one icon whatever the name. Type 6 picks by name, and
        // "Recommended" reuses the type-4 icon. Type 6 with "Tech" gives ic_technology_filled,
        // while type 6 with "Weather" or a null name gives null, as does any other type.
        fun iconForSection(type: Int, name: String?): Int? {
            return when (type) {
                0 -> return R.drawable.ic_top_filled
                4 -> return R.drawable.ic_readerchoice_filled
                6 -> {
                    when (name) {
                        "Recommended" -> {
                            return R.drawable.ic_readerchoice_filled
                        }
                        "Business" -> {
                            return R.drawable.ic_business
                        }
                        "Arts" -> {
                            return R.drawable.ic_art_filled
                        }
                        "Technology",
                        "Tech" -> {
                            return R.drawable.ic_technology_filled
                        }
                        "Science" -> {
                            return R.drawable.ic_science
                        }
                        "Politics" -> {
                            return R.drawable.ic_politics_filled
                        }
                        "Health" -> {
                            return R.drawable.ic_health_filled
                        }
                        "Entertainment" -> {
                            return R.drawable.ic_entertainment
                        }
                        "Sports" -> {
                            return R.drawable.ic_sports
                        }
                        "International" -> {
                            return R.drawable.ic_international
                        }
                        "Editorial" -> {
                            return R.drawable.ic_editorial
                        }
                        else -> {
                            return null
                        }
                    }
                }
                7 -> return R.drawable.ic_topic_filled
                else -> return null
            }
        }
    }

    companion object {
        const val TYPE_HEADER = 0
    }
}
