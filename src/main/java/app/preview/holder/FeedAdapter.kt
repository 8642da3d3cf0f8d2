/*
 * Maps feed view-type codes to view holders and falls back to the parent factory for any code it
 * does not handle. Subclasses override createFeedViewHolder, handle their own codes and delegate
 * the rest here, so the chain ends in FeedViewHolderFactory. The ad view factory is read from the
 * app component at construction and must be set before a type 26 holder is built. Item clicks from
 * publication rows are forwarded through clickListener.
 */
package app.preview.holder

import app.feed.FeedViewHolderFactory
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.laregione.app.R
import com.evsanor.dravino.android.home.view.PublicationsHomeView
import com.evsanor.dravino.android.oem.publications.view.DownloadedView
import com.evsanor.dravino.android.view.AdWrapper
import app.articles.preview.ArticleSourceViewHolder
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.SectionHeaderViewHolder2
import app.ads.placeholder.ViewFactory
import app.bootstrap.AppInitializer
import home.publications.PublicationViewHolder

abstract class FeedAdapter: FeedViewHolderFactory(21) {
    /**
     * Optional; while it is null, item clicks on publication rows are dropped.
     */
    var clickListener: ItemClickListener? = null
    /**
     * Assigned only if AppInitializer.instance is non-null during construction; otherwise the
     * first read, by type 26, throws UninitializedPropertyAccessException.
     */
    lateinit var advertisementViewBuilder: ViewFactory
    init {
        val component = AppInitializer.instance
        if (component != null) {
            advertisementViewBuilder = component.contentRepository.coreComponent.viewFactory
        }
    }

    interface ItemClickListener {
        fun onClick(view: View)
    }

    /** The factory's entry point hands on to [createFeedViewHolder], which the feed adapters override. */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseFeedViewHolder<*> =
        createFeedViewHolder(parent!!, viewType)

    open fun createFeedViewHolder(parent: ViewGroup, i: Int): BaseFeedViewHolder<*> {
        // Codes not listed here, including those a subclass passes on, go to the parent factory.
        return when (i) {
            -2 -> super.onCreateViewHolder(parent, i).also {
                val realScreenSize: Point = FeedViewHolderFactory.getRealScreenSize(parent.context)
                it.itemView.layoutParams.height = (realScreenSize.y * 0.6).toInt()
            }
            1 -> SectionHeaderViewHolder2.SectionHeaderFactory.create(parent)
            15 -> {
                ArticleSourceViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.section_header,
                                parent,
                                false)

                )

            }
            16 -> {
                PublicationViewHolder(PublicationsHomeView(parent.context, null).apply {
                    listener = (object : PublicationsHomeView.Listener {

                        // Choose clicks are ignored; only item clicks reach clickListener.
                        override fun onChooseClick(v: View) {
                        }

                        override fun onItemClick(v: View) {
                            clickListener?.onClick(v)
                        }

                    })
                })
            }
            1002 -> DownloadedViewHolder(DownloadedView(parent.context))
            1003 -> {
                NoBookmarksViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.no_bookmarks,
                                parent,
                                false).apply {
                            setTag(R.string.home_feed_show_placeholder, true)
                            // Half of the parent's measured height left after one side padding and
                            // two toolbar heights; e.g. (1800 - 40 - 2 * 112) / 2 = 768. The
                            // toolbar dimension is a float, so toInt truncates the result.
                            val diff = (parent.measuredHeight
                                    - resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                                    - resources.getDimension(R.dimen.toolbar_height) * 2) / 2

                            val viewLayoutParams = layoutParams
                            viewLayoutParams.height = diff.toInt()
                            layoutParams = viewLayoutParams
                        }

                )
            }
            1004 -> {
                EmptyFeedViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.empty_feed,
                                parent,
                                false).apply {
                            setTag(R.string.home_feed_show_placeholder, true)
                            // Same height formula as the no-bookmarks placeholder.
                            val diff = (parent.measuredHeight
                                    - resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                                    - resources.getDimension(R.dimen.toolbar_height) * 2) / 2

                            val viewLayoutParams = layoutParams
                            viewLayoutParams.height = diff.toInt()
                            layoutParams = viewLayoutParams

                        }

                )
            }

            18 -> {
                RssSectionHeaderViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.rss_section_header,
                                parent,
                                false)
                )
            }
            26 -> {
                // Reads advertisementViewBuilder, so the app component must have existed when this
                // adapter was constructed.
                AdvertisementViewHolder(AdWrapper(parent.context),advertisementViewBuilder)
            }
            else -> super.onCreateViewHolder(parent, i)
        }
    }
}
