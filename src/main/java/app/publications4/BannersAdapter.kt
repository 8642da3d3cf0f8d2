/*
 * Builds one card view per hub item for a banner list, choosing the layout from the item's
 * subtype. Because getItemViewType returns the position, onCreateViewHolder runs once per position
 * with that position as the view type, so all layout sizing, image loading and click wiring
 * happens there and binding has nothing left to do. The gift, books and BrazeBanner cards all take
 * their width from computeBannerWidth in the companion. Trial and onboarding items reach
 * getNonNullPresenter, which throws, and any other unmatched item ends in the
 * IllegalArgumentException at the end of onCreateViewHolder.
 */
package app.publications4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.analytics.CompositeAnalyticsTracker
import app.image.TopCropInsideTransformation
import app.listeners3.MultiActionClickListener
import utils.ThemeUtils.isNightMode
import app.transformations.BannerImageTransformation
import app.transformations.CornerRadiusTransformation
import app.ui3.ClickActionListener
import app.util.getRealScreenSize
import app.util.isSdkAtLeastThree
import app.views.ViewInflater
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.newspaperview.NavigationClickListener
import com.evsanor.dravino.android.publications.model.HubItem
import kotlin.math.min

class BannersAdapter(private val items: List<HubItem>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: BannerListener? = null
    /**
     * Read once from the application instance when the adapter is constructed.
     */
    val analytics: CompositeAnalyticsTracker = DraviNoApp.getExistingInstance().analytics

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returning the position gives every position its own view type, which lets onCreateViewHolder
     * index items by viewType; a holder is therefore only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType equals the position (see getItemViewType), so this is the item to be shown at
        // that position.
        val banner: HubItem = items[viewType]

        // Stays null unless one of the branches below inflates a layout; the null check at the end
        // turns that into an exception.
        var view: View? = null
        val context: Context = parent.context
        // This branch and the next never finish: getNonNullPresenter returns Nothing, so no card
        // is built for trial or onboarding items.
        if (banner is HubItem.TrialBanner) {
            getNonNullPresenter(1)
        }

        if (banner is HubItem.OpenOnboardingBanner) {
            getNonNullPresenter(2)
        }

        // Gift items get a fixed promo card whose title, description and background image all come
        // from resources rather than from the item.
        if (banner is HubItem.GiftBanner) {
            val inflater: LayoutInflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.promo_banner_card, parent, false)
            val llTextContainer = view.findViewById<View>(R.id.llTextContainer)
            val titleTextView =
                view.findViewById<TextView>(R.id.titleTextView)
            val detailsTextView =
                view.findViewById<TextView>(R.id.descriptionTextView)
            val backgroundImage =
                view.findViewById<ImageView>(R.id.backgroundImage)
            val cardRootRelativeLayout = view.findViewById<ConstraintLayout>(R.id.cardRootConstraintLayout)
            val context2 = llTextContainer.context

            // The text strip's colour follows the night-mode state of the strip's own context.
            llTextContainer.setBackgroundColor(
                context2.getColor(
                    if (isNightMode(context2)) R.color.colorOverlays else R.color.colorSecondaryVariant
                )
            )
            titleTextView.setText(R.string.hotspot_complementary_reading)
            detailsTextView.setText(R.string.hotspot_enable_location)
            backgroundImage.setImageResource(R.drawable.location_services_img)

            val params: FrameLayout.LayoutParams
            // Inside a ListView the card fills the width and wraps its height; any other parent
            // gets the computed banner width and the fixed promo banner height.
            if (parent is ListView) {
                params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                val width: Int = computeBannerWidth(context)
                val height = context.resources.getDimensionPixelOffset(
                    R.dimen.publication_promo_banner_height
                )
                params = FrameLayout.LayoutParams(width, height)
            }
            cardRootRelativeLayout.setLayoutParams(params)

            view.setOnClickListener(
                MultiActionClickListener(
                    1,
                    parent,
                    this
                )
            )
        } else {
            // Books banners show up to four overlapping cover thumbnails sized to fit the card.
            if (banner is HubItem.BooksBanner) {
                val books: List<Book> =
                    (banner as HubItem.BooksBanner).booksForBanner
                view = ViewInflater.inflate(parent, R.layout.books_promo_banner, parent, false)
                val cardRootRelativeLayout =
                    view.findViewById<ConstraintLayout>(R.id.booksCardRootRelativeLayout)
                // Sized with the same width and height rule as the other cards; params.width is
                // reused below to fit the thumbnails.
                val params = FrameLayout.LayoutParams(
                    computeBannerWidth(parent.context),
                    parent.context.resources
                        .getDimensionPixelOffset(R.dimen.publication_promo_banner_height)
                )
                cardRootRelativeLayout.setLayoutParams(params)

                val views = intArrayOf(
                    R.id.imageView,
                    R.id.imageView2,
                    R.id.imageView3,
                    R.id.imageView4
                )
                // All four thumbnails start hidden; only those that receive a book are made
                // visible again below.
                val imageViews = arrayOfNulls<ImageView>(views.size)
                for (i in views.indices) {
                    imageViews[i] = view.findViewById<ImageView>(views[i])
                    imageViews[i]!!.visibility = View.GONE
                }

                // Four thumbnails are used when isSdkAtLeastThree is true, otherwise three, and
                // the unused fourth stays GONE.
                val usedImageViews = if (isSdkAtLeastThree()) imageViews.size else imageViews.size - 1

                // Determine the overlap so that all books are spaced evenly in the available space.
                // Every view after the first is pulled back over its predecessor by that overlap.
                val width: Int = parent.context.resources
                    .getDimensionPixelOffset(R.dimen.publications_promo_banner_book_thumbnail_width)
                val trailing: Int = parent.context.resources
                    .getDimensionPixelOffset(R.dimen.publication_promo_banner_book_horizontal_padding) * 2
                // Worked example: thumbnail width 100, four thumbnails, card width 340 and padding
                // 10 per side give (400 - 320) / 3 = 26 px (integer division), so each thumbnail
                // after the first starts 26 px over the previous one. When the thumbnails already
                // fit, the result is negative and the negated margin becomes a gap instead.
                val overlap = (width * usedImageViews - (params.width - trailing)) / (usedImageViews - 1)

                for (index in 0 until usedImageViews) {
                    if (index > 0) {
                        val lp = imageViews[index]!!.layoutParams
                        (lp as ConstraintLayout.LayoutParams).setMarginStart(-1 * overlap)

                    }

                    val radius =
                        parent.context.resources.getDimensionPixelOffset(R.dimen.publications_cell_corner_radius)
                            .toFloat()

                    // With fewer books than used thumbnails the remaining ones stay GONE; books
                    // beyond the used thumbnail count are not shown.
                    if (index < books.size) {
                        Glide.with(parent.context)
                            .load(books[index].previewUrl)
                            .transform(TopCropInsideTransformation(), CornerRadiusTransformation(radius, radius))
                            .into(imageViews[index]!!)
                        imageViews[index]!!.visibility = View.VISIBLE
                    }
                }
                view.setOnClickListener(
                    NavigationClickListener(
                        this,
                        8
                    )
                )
            } else {
                // BrazeBanner cards take their title, description, image and click target from the
                // item itself.
                if (banner is HubItem.BrazeBanner) {
                    val bannerData: HubItem.BrazeBanner = banner
                    view = ViewInflater.inflate(parent, R.layout.layout_braze_banner, parent, false)

                    val root: ViewGroup = view.findViewById<ViewGroup>(R.id.root)
                    val params = FrameLayout.LayoutParams(
                        computeBannerWidth(parent.context),
                        parent.context.resources.
                        getDimensionPixelOffset(R.dimen.publication_promo_banner_height)
                    )
                    root.setLayoutParams(params)
                    val llTextContainer = view.findViewById<View>(R.id.llTextContainer)
                    val titleTextView =
                        view.findViewById<TextView>(R.id.tvTitle)
                    val detailsTextView =
                        view.findViewById<TextView>(R.id.tvDescription)
                    val brazeImageView =
                        view.findViewById<ImageView>(R.id.ivBanner)
                    val context2 = llTextContainer.context

                    llTextContainer.setBackgroundColor(
                        context2.getColor(
                            if (isNightMode(context2)) R.color.colorOverlays else R.color.colorSecondaryVariant
                        )
                    )
                    titleTextView.setText(bannerData.title)
                    detailsTextView.setText(bannerData.description)
                    // An empty imageUrl skips loading, leaving the image view as the layout
                    // inflated it.
                    if (bannerData.imageUrl.length > 0) {
                        Glide.with(parent.context)
                            .asBitmap()
                            .load(bannerData.imageUrl)
                            .transform(BannerImageTransformation())
                            .into(brazeImageView)
                    }
                    val actionUrl = bannerData.actionUrl
                    // Without an actionUrl the card gets no click listener.
                    if (actionUrl != null) {
                        view.setOnClickListener(
                            ClickActionListener(
                                this, bannerData,
                                actionUrl,
                                1
                            )
                        )
                    }
                }
            }
        }

        // Reached for any HubItem subtype that none of the branches above handle.
        if (view == null) {
            throw IllegalArgumentException("Unknown banner: " + banner.javaClass)
        }
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing to bind: each holder was fully set up in onCreateViewHolder for its single
        // position.
        val vh: BannerViewHolder = holder as BannerViewHolder
    }

    inner class BannerViewHolder(v: View) : RecyclerView.ViewHolder(v)

    interface BannerListener {
        /**
         * The url may be null.
         */
        fun onBannerAction(action: String, url: String?)
        fun onBannerDismiss()
    }

    companion object {
        /**
         * Example: cell width 150 and spacing 10 give itemSize 300 and padding 10, so the result
         * is 310 when isSdkAtLeastThree is true. Otherwise, on a 320 px short side it is min(300,
         * 320 - 40) + 10 = 290, so the card shrinks to keep four spacings of margin.
         */
        fun computeBannerWidth(context: Context): Int {
            val screenSize: android.graphics.Point = getRealScreenSize(context)
            // Using the shorter screen side makes the result the same in portrait and landscape.
            val screenWidth: Int = min(screenSize.x, screenSize.y)
            val itemSize = (context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width) * 2)
            val padding = (
                    context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing))
            return if (isSdkAtLeastThree()) itemSize + padding else min(itemSize, screenWidth - (padding * 4)) + padding
        }

        // No banner presenter is available for any type, so this always throws
        fun getNonNullPresenter(type: Int): Nothing {
            when (type) {
                1 -> DraviNoApp.getExistingInstance()
                2 -> DraviNoApp.getExistingInstance()
                else -> DraviNoApp.getExistingInstance()
            }
            throw IllegalArgumentException("BannerPresenter is null")
        }
    }
}
