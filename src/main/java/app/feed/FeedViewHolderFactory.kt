/*
 * Turns integer view types into feed list view holders. Most types inflate a layout into the
 * parent list without attaching it; type 14 builds its card in code, and any type not listed
 * throws. The class also serves as a provider, whose result depends on the constructor's type, and
 * as a font resolver that builds Typefaces through createTypeface. The companion object holds
 * process-wide screen metrics, starting at zero, which dp, the screen-size tests and the card
 * builder read, so they must be assigned before those helpers give useful values. Beside these sit
 * small static helpers: range packing, argument checks, modifier combining, bundle matching, hint
 * lookup and hash mixing.
 */
package app.feed

import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import androidx.compose.ui.node.k_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cards.RecommendedCardBuilder
import ch.laregione.app.R
import com.google.android.gms.internal.measurement.dd_2
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.yd_2
import com.google.android.gms.internal.play_billing.u5_2
import com.google.android.gms.internal.play_billing.v5_2
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import fonts.FontReference
import fonts.FontResolver
import fonts.FontStyles
import fonts.FontWeight
import app.article.holder.ArticleListHolder
import app.article.holder.ArticleTripleHolder
import app.article.holder.ArticleTripleMidHolder
import app.article.holder.ArticleTripleNarrowHolder
import app.article.holder.ArticleTripleShiftHolder
import app.article.holder.ArticleTripleWideHolder
import app.article.holder.EightArticleViewHolder
import app.article.holder.FiveArticleViewHolder
import app.article.holder.FourArticleGridHolder
import app.article.holder.FourArticleListHolder
import app.article.holder.FourArticleViewHolder
import app.article.holder.FourMixedArticleViewHolder
import app.article.holder.SixArticleViewHolder
import app.article.holder.ThreeArticleGridHolder
import app.article.holder.ThreeArticleListHolder
import app.article.holder.ThreeArticleViewHolder
import hint.HintProvider
import app.articles.preview.NewspaperCardViewHolder as AdBlockViewHolder
import app.articles.preview.ArticlePreviewHolder
import app.articles.preview.ArticlePreviewViewHolder
import app.articles.preview.ArticleTextViewHolder
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.BlankViewHolder
import app.articles.preview.ContinueReadingViewHolder
import app.articles.preview.EmptyTextViewHolder
import app.articles.preview.FeedHeaderViewHolder
import app.articles.preview.GiftViewHolder
import app.articles.preview.InterestsAdapter
import app.articles.preview.InterestsCarouselViewHolder
import app.articles.preview.PlaceholderViewHolder
import app.articles.preview.PublicationViewHolder
import app.articles.preview.RecommendedCardViewHolder
import app.articles.preview.RelatedStoriesViewHolder
import app.articles.preview.SectionHeaderViewHolder
import app.articles.preview.ShowMoreViewHolder
import app.articles.preview.SingleCellViewHolder
import app.articles.preview.SpacerViewHolder
import app.articles.preview.StreamEndViewHolder
import app.articles.preview.TextViewHolder
import marker.FeedMarker
import app.measurement.ConfigFlags
import measurement.MeasurementMarker
import modifier.CombinedModifier
import modifier.Modifier
import onboarding.OnboardingClickListener
import theme.ThemeColors
import app.articlepreview.DoubleArticleHolder
import app.articlepreview.DoubleArticleWideHolder
import app.articlepreview.OneArticleViewHolder
import app.articlepreview.ThreeArticleBlockViewHolder
import app.articlepreview.ThreeArticleMixedViewHolder
import app.articlepreview.ArticleListHolder as ThreeColumnArticleListHolder
import app.articlepreview.FiveArticleViewHolder as ThreeColumnFiveArticleHolder
import app.articlepreview.FourArticleViewHolder as ThreeColumnFourArticleHolder
import app.articlepreview.SixArticleViewHolder as ThreeColumnSixArticleHolder
import app.articlepreview.ThreeArticleViewHolder as ThreeColumnThreeArticleHolder
import app.articlepreview.TripleArticleCompactHolder
import app.articlepreview.TripleArticleFlatHolder
import app.articlepreview.TripleArticleHolder
import app.articlepreview.TripleArticleWideHolder
import app.article.preview.FourArticleHolder
import app.article.preview.FourArticleLeadHolder
import app.article.preview.SingleArticleCompactHolder
import app.article.preview.SingleArticleHolder
import app.article.preview.ThreeArticleHolder
import app.article.preview.ThreeArticleLeadHolder
import app.article.preview.ThreeArticleWideHolder
import app.article.preview.TwoArticleAltHolder
import app.article.preview.TwoArticleCompactHolder
import app.article.preview.TwoArticleHolder
import app.article.preview.TwoArticleVisibilityHolder
import app.views.ViewInflater
import java.util.ArrayList

/** The feed's inflations pass the parent list, which may be null; its context inflates the layout. */
private fun ViewInflater.inflate(parent: ViewGroup?, layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(parent!!.context).inflate(layout, root, attachToRoot)

/**
 * Only provide() reads the constructor's type. onCreateViewHolder works from its own viewType
 * argument, so one instance can build every kind of holder.
 */
open class FeedViewHolderFactory(@JvmField val type: Int) : json.GsonModule(), v5_2, FontResolver, FeedMarker, MeasurementMarker {

    // Each call returns a new holder, and the view type alone picks both the holder class and its
    // content. Inflated views get parent as the layout root with attachToRoot false, so the list
    // attaches them later. Branches that write parent!! throw NullPointerException for a null
    // parent before inflating. An unlisted type throws IllegalArgumentException whose message
    // starts with the type.
    open fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseFeedViewHolder<*> {
        return when (viewType) {
            // Unlike most branches here, this one forces parent non-null with !!.
            103 -> ArticlePreviewViewHolder(
                LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.article_homefeed_compact, parent, false)
            )
            // The two fields are set inside apply, before the holder is returned, so every bind of
            // this holder sees textWidth 0 and titleOnly false.
            104 -> ArticleTextViewHolder(
                ViewInflater.inflate(parent, R.layout.article_homefeed_compact_image, parent, false)
            ).apply {
                // Zero is assigned explicitly, not left to whatever default the holder class has.
                textWidth = 0
                titleOnly = false
            }
            // The 400-range types each inflate an article_composite_4column_* layout. Types 402
            // and 416 inflate the same four-articles-no-images layout but wrap it in different
            // holder classes.
            402 -> ArticleListHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
            )
            // Apart from the shared layout of 402 and 416, the 4column branches differ only in
            // layout and holder class. Every one of them takes the context from parent?.context.
            401 -> ArticleTripleShiftHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles, parent, false)
            )
            // Same layout as type 402, with the FourArticleViewHolder binding instead of
            // ArticleListHolder.
            416 -> FourArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
            )
            404 -> ArticleTripleMidHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_one_image_2_side, parent, false)
            )
            403 -> FourArticleListHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_4articles_4images, parent, false)
            )
            405 -> FiveArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_5articles_3images, parent, false)
            )
            406 -> FourMixedArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_4articles_2images, parent, false)
            )
            407 -> FourArticleGridHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false)
            )
            408 -> EightArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_8articles_8images, parent, false)
            )
            409 -> SixArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_6articles_no_images, parent, false)
            )
            410 -> ThreeArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false)
            )
            411 -> ThreeArticleGridHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false)
            )
            412 -> ArticleTripleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_no_image, parent, false)
            )
            413 -> ThreeArticleListHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false)
            )
            414 -> ArticleTripleWideHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false)
            )
            415 -> ArticleTripleNarrowHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_4column_3articles_no_image_2_column, parent, false)
            )

            // The 200-range types each inflate an article_composite_2column_* layout into their
            // own holder.
            201 -> TwoArticleCompactHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_2articles, parent, false)
            )
            202 -> SingleArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_1article, parent, false)
            )
            // Type 211 below inflates this same no-images layout, with TwoArticleVisibilityHolder
            // instead.
            203 -> TwoArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false)
            )
            204 -> ThreeArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_3articles, parent, false)
            )
            205 -> FourArticleLeadHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_4articles_1large_2small_images, parent, false)
            )
            206 -> ThreeArticleWideHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false)
            )
            207 -> FourArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_4articles, parent, false)
            )
            208 -> SingleArticleCompactHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_1article_right_image, parent, false)
            )
            209 -> TwoArticleAltHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_2articles_1image, parent, false)
            )
            210 -> ThreeArticleLeadHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_3articles_no_image, parent, false)
            )
            // Shares its layout with type 203; only the holder class differs.
            211 -> TwoArticleVisibilityHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false)
            )

            // The 300-range types each inflate an article_composite_3column_* layout. The imports
            // alias several holders with a ThreeColumn prefix because their simple names clash
            // with the 4column holders.
            301 -> ThreeColumnThreeArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
            )
            302 -> ThreeArticleBlockViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false)
            )
            303 -> TripleArticleFlatHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles, parent, false)
            )
            304 -> ThreeArticleMixedViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_center_image, parent, false)
            )
            305 -> TripleArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_2images, parent, false)
            )
            306 -> OneArticleViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_1article, parent, false)
            )
            307 -> TripleArticleCompactHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_no_image, parent, false)
            )
            308 -> DoubleArticleWideHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_right_image, parent, false)
            )
            309 -> TripleArticleWideHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_left_image, parent, false)
            )
            310 -> DoubleArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_2articles_center_image, parent, false)
            )
            311 -> ThreeColumnFourArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_4articles_2images, parent, false)
            )
            312 -> ThreeColumnFiveArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_5articles, parent, false)
            )
            313 -> ThreeColumnSixArticleHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_6articles, parent, false)
            )
            // Type 314 reuses the layout of type 301 with a different holder class.
            314 -> ThreeColumnArticleListHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
            )

            // This branch and the other ViewInflater.inflate calls pass parent twice, once as the
            // source of the inflater and once as the layout root.
            101 -> RelatedStoriesViewHolder(
                ViewInflater.inflate(parent, R.layout.article_homefeed_anchor, parent, false)
            )
            102 -> SingleCellViewHolder(
                ViewInflater.inflate(parent, R.layout.article_homefeed_small, parent, false)
            )
            // Types 2 and 106 both inflate article_flow_article. Type 2 wraps it in
            // ArticlePreviewHolder, type 106 in PlaceholderViewHolder.
            2 -> ArticlePreviewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.article_flow_article, parent, false)
            )
            5 -> BlankViewHolder(
                ViewInflater.inflate(parent, R.layout.search_nothing, parent, false)
            )
            105 -> SpacerViewHolder(
                ViewInflater.inflate(parent, R.layout.article_homefeed_invert, parent, false)
            )
            8 -> PublicationViewHolder(
                ViewInflater.inflate(parent, R.layout.article_flow_page_set, parent, false)
            )
            // Types -4, -3 and -2, which follow, all build a ShowMoreViewHolder. Each inflates a
            // different listview_loading layout, so one holder class binds three footer variants.
            9 -> AdBlockViewHolder(
                ViewInflater.inflate(parent, R.layout.pr_adblock, parent, false)
            )
            -4 -> ShowMoreViewHolder(
                ViewInflater.inflate(parent, R.layout.listview_loading_manual, parent, false)
            )
            -3 -> ShowMoreViewHolder(
                ViewInflater.inflate(parent, R.layout.listview_loading_full, parent, false)
            )
            -2 -> ShowMoreViewHolder(
                ViewInflater.inflate(parent, R.layout.listview_loading, parent, false)
            )
            7 -> GiftViewHolder(
                ViewInflater.inflate(parent, R.layout.campaign_issue_gift, parent, false)
            )
            6 -> StreamEndViewHolder(
                ViewInflater.inflate(parent, R.layout.flow_end_stream, parent, false)
            )
            // Three view types share one header holder and layout, so a binder must tell them
            // apart by the item, not by the holder class. This branch also requires a non-null
            // parent.
            1, 10, 12 -> SectionHeaderViewHolder(
                LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.article_homefeed_section, parent, false)
            )
            24 -> FeedHeaderViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.section_header, parent, false)
            )
            106 -> PlaceholderViewHolder(
                ViewInflater.inflate(parent, R.layout.article_flow_article, parent, false)
            )
            // The two largest Int values hold the debug string block and the unknown block. They
            // sit far from every other listed type.
            Int.MAX_VALUE - 1 -> EmptyTextViewHolder(
                ViewInflater.inflate(parent, R.layout.debug_string_block, parent, false)
            )
            Int.MAX_VALUE -> TextViewHolder(
                ViewInflater.inflate(parent, R.layout.unknown_block, parent, false)
            )
            // The card is built in code rather than inflated. Parent supplies only its context,
            // and the built layout is never added to it.
            14 -> {
                // parent!! throws NullPointerException when the list is null, before the builder
                // is created.
                val context = parent!!.context
                // The first title's size is 28 * scaledDensity pixels, so it follows the user's
                // text scale: with scaledDensity 2.75 it is 77. All dp() margins below are 0 while
                // density is still unset.
                val builder = RecommendedCardBuilder(context, 6)
                // The trailing argument of each builder call is the mask of parameters left at their defaults
                RecommendedCardBuilder.addTitle(
                    builder, R.string.recommended, dp(0), dp(0), 28 * scaledDensity,
                    Typeface.create("sans-serif-black", 0), context.getColor(R.color.colorOnSecondary),
                    3, 0, 896
                )
                // The subtitle's margin argument dp(30) comes to 90 px at density 3.
                RecommendedCardBuilder.addText(
                    builder, R.string.newsfeed_recommended_card_subtitle, 0, dp(30),
                    context.getColor(R.color.colorTextSecondary), 3, 0, 0, 0, 0.0f, 0, 3968
                )
                // The image call passes dp(20) and a trailing mask of 56.
                RecommendedCardBuilder.addImage(builder, R.drawable.newsfeed_recommended_card_image, dp(20), 0, 56)
                // The color lookups for the second title and text go through the builder's
                // context, not the local context variable. ThemeColors.resolveColor reads a theme
                // attribute against that context.
                val builderContext = builder.context
                // The second title passes 0.0f and null where the first title gave a size and a
                // typeface, and it sets an explicit view id.
                RecommendedCardBuilder.addTitle(
                    builder, R.string.newsfeed_recommended_card_empty, dp(0), dp(10), 0.0f, null,
                    ThemeColors.resolveColor(builderContext, R.attr.feedCardTitleTextColor), 0,
                    R.id.newsfeed_recommended_card_second_title, 472
                )
                // Computed once per card from the current density. At density 2 the margin is 20
                // px and the width 600 px.
                val textMargin = dp(10)
                val textWidth = dp(300)
                val color = builderContext.getColor(R.color.grey_30)
                RecommendedCardBuilder.addText(
                    builder, R.string.newsfeed_recommended_card_empty_description, 0, textMargin, color,
                    0, 0, 0, textWidth, 0.0f, R.id.newsfeed_recommended_card_second_text, 1904
                )
                // Each card gets its own OnboardingClickListener instance and an explicit button
                // id.
                RecommendedCardBuilder.addButton(
                    builder, R.string.onboarding_choose_interests, 0, dp(20), OnboardingClickListener(),
                    R.id.newsfeed_recommended_card_button, 48
                )
                // The builder's LinearLayout becomes the holder's item view, with dp(16) padding
                // on all four sides.
                val layout: LinearLayout = builder.layout
                val padding = dp(16)
                layout.setPadding(padding, padding, padding, padding)
                layout.setBackgroundColor(context.getColor(R.color.colorSecondary))
                // Elevation scales with scaledDensity rather than density. At scaledDensity 3 it
                // is 6 px.
                layout.elevation = 2 * scaledDensity
                // The holder wraps the built layout directly; no inflation takes place for this
                // type.
                RecommendedCardViewHolder(layout)
            }
            // The carousel's RecyclerView gets its layout manager and adapter here, before the
            // holder is returned, so a caller receives a carousel ready for data.
            25 -> InterestsCarouselViewHolder(
                LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.article_homefeed_section_interests, parent, false)
            ).also { holder ->
                holder.carouselView.apply {
                    // The list is horizontal and not reversed. Parent needs no !! here because the
                    // parent!! above smart-casts the parameter.
                    layoutManager = LinearLayoutManager(
                        parent.context,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    // The adapter is given the holder itself and the holder's shared
                    // DIFF_CALLBACK.
                    adapter = InterestsAdapter(holder, InterestsCarouselViewHolder.DIFF_CALLBACK)
                }
            }
            // Like types 25 and 14, this branch forces parent non-null before inflating.
            11 -> ContinueReadingViewHolder(
                LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.article_homefeed_section_continue, parent, false)
            )
            // An ad row (a SnapshotItem's ad unit), in any feed: the ad view comes from the app's ad framework.
            26 -> app.preview.holder.AdvertisementViewHolder(com.evsanor.dravino.android.view.AdWrapper(parent!!.context),
                app.DraviNoApp.getExistingInstance().services.viewFactory.get())
            else -> throw IllegalArgumentException(
                    "$viewType not implemented"
            )
        }
    }

    // The constructor's type picks the source. Types 16, 17, 18 and 19 each have a branch, and
    // every other value falls to the last one. Types 17 and default convert their result with
    // toInt(), so they return a boxed Int.
    override fun provide(): Any? {
        val flags = ConfigFlags.flags
        return when (type) {
            16 -> yd_2.c.get().zzc()
            17 -> pb_2.c.get().zzV().toInt()
            18 -> pb_2.c.get().zzt()
            19 -> dd_2.c.get().zzd()
            else -> pb_2.c.get().zzL().toInt()
        }
    }

    // Throws IllegalStateException on every call, for any argument including null.
    override fun zzb(type: Class<*>?): u5_2 {
        throw IllegalStateException("This should never be called.")
    }

    // Returns false for every class argument, null included.
    override fun zzc(type: Class<*>?): Boolean {
        return false
    }

    // Passing a null family lets createTypeface return Typeface.DEFAULT for normal weight with a
    // style matching 0.
    override fun resolveDefault(
        weight: FontWeight,
        style: Int
    ): Typeface? = createTypeface(null, weight, style)

    // Only the reference's family is used; weight and style pass through unchanged.
    override fun resolve(
        font: FontReference,
        weight: FontWeight,
        style: Int
    ): Typeface? = createTypeface(
            font.family,
            weight,
            style
    )

    // These fields are shared by the whole process. Each starts at zero or null, and helpers that
    // read them, such as dp and isLargeScreen, return zero or false until they are assigned.
    companion object {
        // Null means not yet checked. hasAndroidManifest fills it on its first call and reuses it
        // afterwards.
        @JvmField
        var hasManifest: Boolean? = null

        // Compared against 3 by isLargeScreen, isXLargeScreen and getNavigationBarHeight. With the
        // platform's size constants, 3 is large and 4 is extra large.
        @JvmField
        var screenSize: Int = 0

        @JvmField
        var screenLayout: Int = 0

        // Pixels per dp. dp() multiplies by it, and fontScale divides by it.
        @JvmField
        var density: Float = 0f

        // Used for the recommended card's title size and elevation, and as the numerator of
        // fontScale.
        @JvmField
        var scaledDensity: Float = 0f

        /** The screen's width in dp as the configuration gives it at start-up (AppServices sets it). */
        @JvmField
        var screenWidthDp: Int = 0

        /** Packs a text range into a single long: start in the high 32 bits, end in the low 32 bits. */
        @JvmStatic
        fun packRange(start: Int, end: Int): Long {
            // Both bounds must be non-negative. A negative start would set the sign bit of the
            // packed long after the shift.
            if (start < 0) {
                throw IllegalArgumentException("start cannot be negative. [start: $start, end: $end]")
            }
            if (end < 0) {
                throw IllegalArgumentException("end cannot be negative. [start: $start, end: $end]")
            }
            // End is masked to its low 32 bits and start is shifted into the high 32. For start 3
            // and end 7 the result is 3 * 2^32 + 7 = 12884901895.
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        // The message is formatted only when the condition fails, using String.format with the
        // default locale.
        @JvmStatic
        fun checkArgument(condition: Boolean, format: String, vararg args: Any?) {
            if (!condition) {
                throw IllegalArgumentException(String.format(format, *args))
            }
        }

        // Returns nothing, so callers keep their own reference. A null message gives a
        // NullPointerException without a message.
        @JvmStatic
        fun requireNonNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        // An empty first yields second, even when second is also empty. An empty second yields
        // first. Only two non-empty modifiers are wrapped, with first kept in front.
        @JvmStatic
        fun combine(first: Modifier, second: Modifier): Modifier {
            var result = first
            if (first.isEmpty()) {
                result = second
            } else if (!second.isEmpty()) {
                result = CombinedModifier(first, second)
            }
            return result
        }

        @JvmStatic
        fun createTypeface(family: String?, weight: FontWeight, style: Int): Typeface {
            // The shared Typeface.DEFAULT is returned only when all three hold: the style matches
            // 0, the weight is NORMAL and the family is null or empty.
            if (FontStyles.matches(style, 0) && weight == FontWeight.NORMAL && (family == null || family.length == 0)) {
                return Typeface.DEFAULT
            }
            // The three-argument Typeface.create takes a numeric weight and an italic flag, here
            // whether the style matches 1. A null family builds on Typeface.DEFAULT. An empty
            // family with another weight or style still goes through Typeface.create with that
            // empty name.
            return Typeface.create(
                if (family == null) Typeface.DEFAULT else Typeface.create(family, 0),
                weight.value,
                FontStyles.matches(style, 1)
            )
        }

        // getSize reports the area available to the app, which can be smaller than the physical
        // display; getRealDisplaySize reports the whole display.
        @JvmStatic
        fun getDisplaySize(context: Context): Point {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val point = Point()
            display.getSize(point)
            return point
        }

        // The product is truncated toward zero: 3 dp at density 2.625 is 7.875, which gives 7. It
        // returns 0 while density is 0.
        @JvmStatic
        fun dp(value: Int): Int {
            return (value * density).toInt()
        }

        // Returns a system dimension only when the usable size is smaller than the real size in
        // either direction. For example, 1080x2220 usable on a 1080x2340 display is smaller in
        // height, so the lookup runs.
        @JvmStatic
        fun getNavigationBarHeight(context: Context): Int {
            val size = getDisplaySize(context)
            val realSize = getRealDisplaySize(context)
            if (size.y < realSize.y || size.x < realSize.x) {
                val resources = context.resources
                // Orientation 1 is the platform's portrait value; any other value takes the
                // landscape resource names.
                val orientation = resources.configuration.orientation
                // On large screens landscape reads navigation_bar_height_landscape, while smaller
                // screens in landscape read navigation_bar_width. Portrait reads
                // navigation_bar_height in both cases.
                val identifier = if (screenSize >= 3) {
                    resources.getIdentifier(
                        if (orientation != 1) "navigation_bar_height_landscape" else "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                } else {
                    resources.getIdentifier(
                        if (orientation != 1) "navigation_bar_width" else "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                }
                // getIdentifier returns 0 when the resource is missing, and the method then falls
                // through to 0.
                if (identifier > 0) {
                    return resources.getDimensionPixelSize(identifier)
                }
            }
            return 0
        }

        @JvmStatic
        fun getRealDisplaySize(context: Context): Point {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val point = Point()
            display.getRealSize(point)
            return point
        }

        // Starting from coordinator.j.j, it follows x()?.d for as long as that is non-null. It
        // then returns node.z.c.N0(), and the !! throws NullPointerException if that is null.
        @JvmStatic
        fun findRootCoordinator(coordinator: k_2): k_2 {
            var node = coordinator.j.j
            while (node.x()?.d != null) {
                node.x()?.d!!
                node = node.x()!!.d!!
            }
            return node.z.c.N0()!!
        }

        // Returns 0 when the platform has no status_bar_height dimension, since getIdentifier then
        // gives 0.
        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val resources = context.resources
            val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier)
            }
            return 0
        }

        // True for 1 and above: 0 and any negative value give false.
        @JvmStatic
        fun isAtLeastOne(value: Int): Boolean {
            return value >= 1
        }

        // Returns true at the first bundle with quantity exactly 1 that passes the activity filter
        // and either covers all newspapers or contains any of the cids. An empty bundle list gives
        // false.
        @JvmStatic
        fun hasActiveBundle(cids: ArrayList<String>, bundles: List<Bundle>, activeOnly: Boolean): Boolean {
            for (bundle in bundles) {
                // active == true treats a null active the same as false when activeOnly is set.
                // Without activeOnly, active is not looked at.
                if (bundle.quantity == 1 && (!activeOnly || bundle.active == true)) {
                    if (!bundle.isAllNewspapers) {
                        // The cids list is copied into a new array for each bundle that reaches
                        // this check.
                        if (!bundle.containsAny(*cids.toTypedArray())) {
                            continue
                        }
                    }
                    return true
                }
            }
            return false
        }

        // True for 2 and above, so 1 gives false.
        @JvmStatic
        fun isAtLeastTwo(value: Int): Boolean {
            return value >= 2
        }

        // The first call tries to load android.Manifest and caches the outcome in hasManifest.
        // Later calls return the cached value without loading again.
        @JvmStatic
        fun hasAndroidManifest(): Boolean {
            if (hasManifest == null) {
                try {
                    Class.forName("android.Manifest")
                    hasManifest = true
                } catch (e: Exception) {
                    hasManifest = false
                }
            }
            return hasManifest!!
        }

        // True for screen sizes 3 and above, which includes the extra-large value 4.
        @JvmStatic
        fun isLargeScreen(): Boolean {
            return screenSize >= 3
        }

        // Only values above 3 pass, so size 3 alone counts as large but not extra large.
        @JvmStatic
        fun isXLargeScreen(): Boolean {
            return isLargeScreen() && screenSize > 3
        }

        /** The tablet layout: the same test as isLargeScreen, under the name most callers use. */
        @JvmStatic
        fun isSdkAtLeastThree(): Boolean = isLargeScreen()

        /** Kotlin callers that read the tablet test as a property. */
        val isSdkAtLeastThree: Boolean
            // The explicit JVM name keeps this getter apart from the same-named function above.
            @JvmName("getIsSdkAtLeastThree") get() = isLargeScreen()

        // Reports the same screenSize >= 3 test as isLargeScreen.
        @JvmStatic
        fun isTablet(): Boolean = isLargeScreen()

        /** Large screens get clamped dialog sizes and wider margins. */
        @JvmStatic
        fun isNewerSdk(): Boolean = isLargeScreen()

        // Reads the running device's API level, independent of the stored screen fields.
        @JvmStatic
        fun isSdkAtLeastTwentyOne(): Boolean = android.os.Build.VERSION.SDK_INT >= 21

        /** The screen size class (Configuration.SCREENLAYOUT_SIZE_*), under the names its callers use. */
        @JvmStatic
        val sdkVersion: Int
            get() = screenSize

        // Returns density unchanged, 0 until density is assigned.
        @JvmStatic
        val devicePixelRatio: Float
            get() = density

        /** The user's text scale: scaled density over density, 1 while they are unset. */
        @JvmStatic
        val fontScale: Float
            get() = if (density > 0f) scaledDensity / density else 1f

        // Same truncating multiplication as dp.
        @JvmStatic
        fun dpToPx(value: Int): Int = dp(value)

        // Returns the usable size from getDisplaySize, not the real display size.
        @JvmStatic
        fun getScreenSize(context: Context): Point = getDisplaySize(context)

        // Returns the whole display, decorations included.
        @JvmStatic
        fun getRealScreenSize(context: Context): Point = getRealDisplaySize(context)

        /** Sets the feed's serif body face (Merriweather's role) on a text view, keeping its style. */
        @JvmStatic
        fun applyMerriweatherStyle(view: android.widget.TextView) {
            // The current typeface's style, such as bold or italic, is carried over to the serif
            // face. A view without a typeface gets NORMAL.
            view.typeface = Typeface.create(Typeface.SERIF, view.typeface?.style ?: Typeface.NORMAL)
        }

        /** Copies the hint of the nearest ancestor that provides one into the editor info. */
        @JvmStatic
        fun applyHint(connection: InputConnection?, info: EditorInfo, view: View) {
            // Acts only when a connection exists and no hint is set yet, so an explicit hint is
            // never replaced.
            if (connection != null && info.hintText == null) {
                var parent = view.parent
                // The walk climbs while the parent is a View and stops at the first HintProvider.
                // A non-View parent, such as the hierarchy's root, ends it without setting a hint.
                while (parent is View) {
                    if (parent is HintProvider) {
                        info.hintText = parent.getHintText()
                        return
                    }
                    parent = parent.parent
                }
            }
        }

        /** Murmur3-style bit mixing of a hash code. */
        @JvmStatic
        fun smear(hash: Int): Int {
            // The products are computed as Long and truncated by toInt(), which keeps the low 32
            // bits, the same as wrapping Int multiplication. Zero maps to zero.
            return (Integer.rotateLeft((hash * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        /**
         * The logging defaults the app starts with (AppInitializer hands them to LogConfig.init): the default log
         * handle, which writes to the trees planted in Timber.
         */
        @JvmStatic
        fun defaults(): logging.Logger.Channel = logging.Logger.Channel()
    }
}
