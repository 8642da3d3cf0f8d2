/*
 * Binds article data into feed item views and formats the text shown in them. bindArticleDefault
 * and bindArticleGroup only supply defaults and pass on to bindArticleView, which looks up
 * optional child views by id, fills the ones a layout has and wires click listeners that carry the
 * article and the list listener. Issue and publication sources go through bindIssueSource or
 * bindMasthead, which both end in setTextAndLogo. The date helpers and highlightSearchPhrase
 * return text without touching views, and the app configuration is read into a field once, when
 * the object is first accessed.
 */
package app.articles.preview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.DraviNoApp
import app.bridge.SwitchingListener
import app.callbacks.ThumbnailClickListener
import app.callbacks.WebViewCallbacks
import app.config.AppConfig
import app.di.AztecWriter
import app.feed.FeedViewHolderFactory
import app.feed.ImageUrlBuilder
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.homefeed.ClickHandler
import app.image.TopCropInsideTransformation
import app.issuedate.IssueDateLambda
import app.layout4.Article
import app.layout4.Issue
import app.listeners3.MultiActionClickListener
import app.reading.layout.ArticleToolsClickListener
import app.reading.layout.TextStyler
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.newspaperview.PurchaseClickListener
import com.evsanor.dravino.android.newspaperview.ToolbarClickListener
import com.evsanor.dravino.android.reading.nativeflow.views.TagsPanel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.UnknownFormatConversionException
import java.util.regex.Pattern

object ArticleViewHelper {

    /**
     * Gates the more-articles counter in bindArticleView.
     */
    @JvmField
    val appConfiguration: AppConfig = DraviNoApp.getExistingInstance().appConfiguration

    @JvmStatic
    fun bindArticleDefault(
        listener: ListView2,
        view: View?,
        article: Article,
        config: ArticleFeedItem.Config?
    ) {
        // Four title lines means the title is capped at three, and a fresh Config stands in when
        // none is given.
        bindArticleView(
            listener,
            view,
            article,
            4,
            config ?: ArticleFeedItem.Config()
        )
    }

    /**
     * Every child lookup is nullable, so one method serves layouts that contain only some of these
     * views, and any view a layout lacks is skipped. The view must be non-null and a ViewGroup,
     * since the first lookup asserts it and the final listener casts it. Listeners are set on
     * every bind, replacing those from the item the view showed before.
     */
    @JvmStatic
    fun bindArticleView(
        listener: ListView2,
        view: View?,
        article: Article,
        defTitleLines: Int,
        config: ArticleFeedItem.Config
    ) {
        val textView = view!!.findViewById<TextView>(R.id.status)
        // This block runs only when the article references an issue; without one, the status text
        // and status_line2 keep what they had.
        article.issueRef?.let { issue ->
            if (config.hideIssueTitle) {
                textView.visibility = View.GONE
            } else {
                bindIssueSource(issue, textView, false)
                textView.visibility = View.VISIBLE
            }

            // status_line2 shows the summary text when present, else the issue name, else an empty
            // string; otherwise it shows the issue date. Either may still be replaced further down
            // by the relative creation time.
            if (config.showIssueAuthorOrPublicationNameInsteadDate) {
                (view.findViewById(R.id.status_line2) as TextView?)?.let { statusLine2 ->
                    val authorName = article.summary?.text
                    statusLine2.text = if (authorName != null) {
                        authorName
                    } else {
                        issue.name ?: ""
                    }
                }
            } else {
                (view.findViewById(R.id.status_line2) as TextView?)?.let {
                    it.text = formatIssueDate(
                        view.context,
                        issue
                    )
                }
            }
        }

        (view.findViewById(R.id.tags_panel) as TagsPanel?)?.apply {
            // INVISIBLE keeps the panel's space in the layout, unlike GONE, which the counters
            // below use.
            if (article.links.isEmpty()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }

            // Tag text follows the feed font scale, so a scale of 1.25 gives a size of 17.5.
            setExplicitTextSize(14 * FeedViewHolderFactory.fontScale)

            isClickable = true
            tags = article.links
            setListener(SwitchingListener(listener, 18))
        }

        (view.findViewById(R.id.status_similar) as TextView?)?.apply statusSimilar@{
            // The counter shows only for a positive columnCount with the setting on; the caption
            // below reuses this result, so both hide together.
            val showMoreArticles = article.columnCount > 0 && appConfiguration.readingSettings.moreArticlesEnabled
            if (showMoreArticles) {
                visibility = View.VISIBLE
                text = resources.getString(R.string.more_articles, article.columnCount)
                setOnClickListener(
                    ArticleToolsClickListener(
                        2,
                        listener,
                        article
                    )
                )
            } else {
                visibility = View.GONE
            }
            (view.findViewById(R.id.status_similar_caption) as TextView?)?.apply {
                // The caption also needs the counter to be visible, and the config can hide it on
                // its own.
                visibility = if (!showMoreArticles || config.hideSimilarStoriesCaption)
                    View.GONE
                else
                    View.VISIBLE
                setOnClickListener(
                    PurchaseClickListener(
                        this@statusSimilar, 4
                    )
                )
            }
        }

        (view.findViewById(R.id.status_comments) as TextView?)?.apply statusComments@{
            // Same rule as the more-articles counter, with the comment count as plain text and the
            // comments feature flag as the gate.
            val isCommentsRecordExist = article.commentCount > 0 && appConfiguration.featureFlags.isCommentsEnabled

            if (isCommentsRecordExist) {
                visibility = View.VISIBLE
                text = article.commentCount.toString()
                setOnClickListener(
                    ClickHandler(
                        3,
                        listener,
                        article
                    )
                )
            } else {
                visibility = View.GONE
            }

            (view.findViewById(R.id.status_comments_caption) as TextView?)?.apply {
                text = resources.getString(R.string.comments).lowercase(Locale.getDefault())
                // Shown only with the counter, unless the config hides the caption.
                visibility = if (!isCommentsRecordExist || config.hideCommentsCaption)
                    View.GONE
                else
                    View.VISIBLE
                setOnClickListener(ToolbarClickListener(this@statusComments, 8))
            }
        }


        val titleView = view.findViewById(R.id.title) as TextView?
        val descriptionView = view.findViewById(R.id.description) as TextView?
        val statusFrame = view.findViewById<View>(R.id.status_frame)
        val imageContextMenu = view.findViewById(R.id.image_contextMenu) as ImageView?
        imageContextMenu?.setOnClickListener(ThumbnailClickListener(4, listener, article))
        // Bookmark mode needs both the global flag and the per-item config. It hides the status
        // frame and turns the context-menu image into a bookmark icon, while the click listener
        // set just above stays either way.
        val isBookmarkEnabled = DraviNoApp.getExistingInstance().appConfiguration.featureFlags.isBookmarksEnabled && config.showBookmarks

        statusFrame?.visibility = if (isBookmarkEnabled) View.GONE else View.VISIBLE
        if (isBookmarkEnabled) {
            // Filled icon in green when the article has a legacy title or a selection, outlined
            // icon in grey otherwise; SRC_IN tints only the drawable's opaque pixels.
            val titleNativeBookmarks = article.legacyTitle != null || article.hasSelection()
            imageContextMenu?.apply {
                setImageResource(if (titleNativeBookmarks) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark)
                setColorFilter(
                    PorterDuffColorFilter(
                        context.getColor(if (titleNativeBookmarks) R.color.dravino_main_green else R.color.grey_light),
                        PorterDuff.Mode.SRC_IN
                    )
                )
            }
        }

        titleView?.apply {
            // The tag holds a base size as a string, and a missing or non-string tag falls back to
            // 0, which picks the 20sp base. For example, tag "16" with a scaled step of 2 gives
            // 18sp, always in bold.
            val defaultTextSize = (getTag(R.id.defaultTextSize) as? String ?: "0").toInt()
            if (defaultTextSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize + TextStyler.getScaledTextStep().toFloat())
                setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + TextStyler.getScaledTextStep().toFloat())
                setTypeface(Typeface.DEFAULT_BOLD)
            }
        }

        descriptionView?.apply {
            // Same tag rule; without a base size, TextStyler applies its full Merriweather style
            // instead of only the font.
            val defaultTextSize = (getTag(R.id.defaultTextSize) as? String ?: "0").toInt()
            if (defaultTextSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize + TextStyler.getScaledTextStep().toFloat())
                setTypeface(ResourcesCompat.getFont(this.context, R.font.merriweather))
            } else {
                TextStyler.applyMerriweatherStyle(this)
            }
        }

        // fits the cover image and the bookmark icon once the title is laid out
        titleView?.addOnLayoutChangeListener(
            LineCountLayoutListener(
                titleView,
                descriptionView,
                view,
                statusFrame,
                imageContextMenu,
                article,
                defTitleLines
            )
        )

        // Falls back to an empty string, so a recycled view never keeps the previous title.
        titleView?.text = article.getTitle(true)?.text ?: ""

        // One line fewer than defTitleLines, so 4 gives 3.
        titleView?.maxLines = defTitleLines - 1

        (view.findViewById(R.id.image) as ImageView?)?.apply {
            // The drawable is cleared first so a recycled view doesn't show another article's
            // image while loading. The page loader gets 800 and fades in over a thumbnail from the
            // plain loader, and both are cropped by TopCropInsideTransformation.
            if (article.layout != null) {
                setImageDrawable(null)

                Glide.with(this).load(
                    ImageUrlBuilder.createLoaderForPage(
                        null,
                        article.layout,
                        800
                    )
                ).apply(RequestOptions.bitmapTransform(TopCropInsideTransformation())).transition(
                    DrawableTransitionOptions.withCrossFade()
                )
                    .thumbnail(Glide.with(this).load(ImageUrlBuilder.createLoader(null, article.layout)).apply(RequestOptions.bitmapTransform(TopCropInsideTransformation())))
                    .into(
                        this
                    )
            }
        }

        (view.findViewById(R.id.status_line2) as TextView?)?.apply {
            // Runs after the issue block, so when the source has a creation date, the relative
            // time replaces whatever status_line2 got earlier.
            article.source?.created?.let {
                text = formatRelativeTime(view.context, it)
            }
        }

        (view as ViewGroup).setOnClickListener(
            MultiActionClickListener(2, listener, article)
        )
    }

    @JvmStatic
    fun bindArticleGroup(
        listener: ListView2,
        group: ViewGroup?,
        article: Article,
        defTitleLines: Int,
        config: ArticleFeedItem.Config?
    ) {
        // Same as bindArticleDefault, except that the caller chooses the title line count.
        bindArticleView(
            listener,
            group,
            article,
            defTitleLines,
            config ?: ArticleFeedItem.Config()
        )
    }

    @JvmStatic
    fun setTextAndLogo(textView: TextView, title: String?, logo: String?) {
        val context = textView.context
        // With a logo, Glide loads the bitmap into FeedSourceIconTarget, so the icon appears only
        // once it arrives. Without one, compound drawables are cleared so a recycled view drops an
        // old logo.
        if (logo != null) {
            textView.text = title
            Glide.with(context).asBitmap().load(logo).into(FeedSourceIconTarget(textView, context))
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            textView.text = title
        }
    }

    @JvmStatic
    fun bindIssueSource(issue: Issue, view: TextView, logo: Boolean) {
        // Uses the thumbnail URL when a logo is asked for or on tablets and the full image URL
        // otherwise, both sized to the masthead height in pixels.
        val isTablet = AztecWriter.isTablet(view.context)
        val maxHeight =
            view.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        val logoUrl = if (logo || isTablet) {
            issue.getThumbUrlForHeight(maxHeight)
        } else {
            issue.getImageUrlForHeight(maxHeight)
        }
        setTextAndLogo(view, issue.name, logoUrl)
    }

    @JvmStatic
    fun bindMasthead(subscriptions: io.reactivex.internal.disposables.DisposableContainer, publication: Publication, view: TextView) {
        val context = view.context
        AztecWriter.isTablet(context)
        val masthead = publication.masthead
        val imageId = masthead?.whiteImageId
        val d = view.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

        // With a white masthead image id, the logo resolves asynchronously: results go to
        // IssueDateLambda and errors to WebViewCallbacks. The observer is added to subscriptions,
        // so disposing that container cancels a pending load; without an id, only the title is set
        // and any logo is cleared.
        if (imageId != null) {
            val single1 = MastheadInfo.Loader.create(d, imageId)
            val consumer = FunctionConsumer(IssueDateLambda(3, publication, view))
            val callbacks = WebViewCallbacks(29, SearchTextWatcher.INSTANCE)
            val subscriber = ConsumerSingleObserver<String>(consumer, callbacks)
            single1.subscribe(subscriber)
            subscriptions.add(subscriber)
        } else {
            setTextAndLogo(view, publication.title, null)
        }
    }

    @JvmStatic
    fun formatIssueDate(context: Context, issue: Issue): String {
        // Formats the issue timestamp with DateUtils.formatDateTime, using the flag value passed
        // here.
        val date = issue.date.time
        return DateUtils.formatDateTime(context, date, 0x80000)
    }

    @JvmStatic
    fun formatRelativeTime(context: Context, date: Date): String {
        val value = date.time
        // The difference is in milliseconds, so dividing by 60000 yields whole minutes whatever
        // the variable names say.
        val diffInSeconds = System.currentTimeMillis() - value
        val s = (diffInSeconds / 60000L)
        return try {
            // Below 60 minutes the result is minutes_ago; below 1440, one day, it is the truncated
            // hours, with the singular string only for exactly 1; anything older is a medium date.
            // For example, 150 minutes gives 2 with hours_ago.
            if (s < 24 * 60) {
                if (s < 60) {
                    context.resources.getString(R.string.minutes_ago, s)
                } else {
                    val hours = (s / 60).let {
                        context.resources.getString(
                            if ((it).toInt() == 1) R.string.hour_ago else R.string.hours_ago, it
                        )
                    }
                    hours
                }
            } else {
                DateFormat.getMediumDateFormat(context).format(value)
            }
        } catch (e: UnknownFormatConversionException) {
            Timber.tag("ArticleViewHelper").d(e)
            ""
        }
    }

    @JvmStatic
    fun highlightSearchPhrase(context: Context, text: String, searchPhrase: String, words: List<String>?, maxLength: Int): SpannableString {
        // Nothing is highlighted unless words is non-empty or a phrase is given; then the original
        // text returns unchanged, soft hyphens included.
        if (words != null && words.isNotEmpty() || searchPhrase.isNotEmpty()) {
            // The AND keeps the highlight's RGB and limits its alpha bits to those of 0x66, so an
            // opaque color turns translucent.
            val color = 0x66ffffff and context.getColor(R.color.highlight_link)
            // Soft hyphens are removed so an invisible hyphen can't split a match, and every span
            // offset below refers to this stripped text.
            var versionedText = text.replace("\u00AD", "")
            var spannableString = SpannableString(versionedText)
            // Words take precedence, and the phrase is used only when words is null or empty.
            if (words != null && words.isNotEmpty()) {
                if (maxLength > 0) {
                    // cut the text in front so that the earliest match stays visible within maxLength
                    val indices = words.map { word ->
                        val idx = versionedText.indexOf(word, 0, true)
                        if (idx == -1) versionedText.length else idx
                    }
                    // A word that isn't found counts as the text length, so startIndex is the
                    // earliest match, or the length when nothing matches.
                    val startIndex = indices.minOrNull() ?: versionedText.length
                    val tailLength = maxLength / 4
                    // The text is cut only when a match starts past maxLength minus a quarter of
                    // it. For example, with maxLength 100 and a match at 200, the text is cut from
                    // 125, so after the ellipsis the match starts at 76.
                    if (startIndex < versionedText.length && startIndex > maxLength - tailLength) {
                        versionedText = "\u2026" + versionedText.substring(startIndex - maxLength + tailLength)
                        spannableString = SpannableString(versionedText)
                    }
                }

                // The first word is marked at every case-insensitive occurrence, including inside
                // longer words, and each search resumes after the previous match so spans never
                // overlap. An empty first word is skipped, since indexOf would find it at every
                // offset without advancing.
                val firstWord = words[0]
                var offset = 0
                while (firstWord.isNotEmpty() && versionedText.indexOf(firstWord, offset, true) >= 0) {
                    val start = versionedText.indexOf(firstWord, offset, true)
                    spannableString.setSpan(BackgroundColorSpan(color), start, start + firstWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    offset = start + firstWord.length
                }

                // the remaining words are highlighted as word prefixes
                if (words.size > 1) {
                    // The lookbehind needs whitespace or the text start before a match, quoting
                    // makes regex characters literal, and \w* stretches the span to the word end,
                    // so bank marks all of banking but nothing in databank.
                    val pattern = Pattern.compile(
                        "(?<=\\s|^)(?:${words.subList(1, words.size).joinToString("|") { Pattern.quote(it) }})\\w*",
                        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                    )
                    val matches = pattern.toRegex().findAll(versionedText)
                    matches.forEach { matchResult ->
                        spannableString.setSpan(
                            BackgroundColorSpan(color),
                            matchResult.range.first,
                            matchResult.range.last + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            } else if (searchPhrase.isNotEmpty()) {
                // Same non-overlapping, case-insensitive loop, applied to the whole phrase.
                var offset = 0
                while (versionedText.indexOf(searchPhrase, offset, true) >= 0) {
                    val start = versionedText.indexOf(searchPhrase, offset, true)
                    spannableString.setSpan(BackgroundColorSpan(color), start, start + searchPhrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    offset = start + searchPhrase.length
                }
            }
            return spannableString
        }
        return SpannableString(text)
    }
}
