/*
 * Binds an ArticleFeedItem into a feed row: the title, comment and similar-story counters, tags, a
 * status line, an optional description, a Glide-loaded top image, a downloaded marker and a social
 * block. bindItem is the entry point. It stores the service, calls the overridable bind (which
 * hands on to bindArticle), then builds the social block from the item's preview or section, and
 * finally runs onBound. currentItem and the tag on socialInfoBody carry state between binds. They
 * let a recycled holder drop stale image loads and skip rebuilding an unchanged social block.
 * Subclasses tune the row through applyTextStyle and the allows* switches.
 */
package app.articles.preview

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.DraviNoApp
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.nativeflow.views.SocialInfoBookmark
import com.evsanor.dravino.android.reading.nativeflow.views.TagsPanel
import com.evsanor.dravino.android.view.AvatarView
import app.bookmarks.collections.CommentThreadAdapter
import app.feed.FeedViewHolderFactory as DisplayUtils
import app.feed.ImageUrlBuilder
import app.config.AppConfig
import app.feed.items.ArticleFeedItem
import app.images.GlideCleaner
import imaging.RequestOptionsFactory
import app.image.AddVideoLogoTransformation
import app.image.TopCropInsideTransformation
import imagetransitions.ImageTransitions
import app.feed.FeedViewHolderFactory
import app.reading.layout.PageChooser
import app.fontsettings.ListView2
import logging.Logger
import app.layout4.Article
import app.layout4.Article2
import app.layout4.ScaledPage
import app.navigation.NavigationBarHost
import app.pdfcache.PdfDocumentController
import app.article.popup.OpenSource
import app.social.Comment
import widgets.OnClickAction
import java.util.Locale
import kotlin.math.min

/**
 * Views are looked up once at construction. Every view except title is nullable, so one holder
 * class serves layouts that omit any of them, and each use goes through a null check or safe call.
 */
open class ArticlePreviewHolder(itemView: View) : BaseFeedViewHolder<ArticleFeedItem>(itemView) {

    /**
     * Read once from the application singleton when the holder is created. Feature flags and
     * reading settings are therefore taken from this snapshot on every bind.
     */
    val appConfig: AppConfig = DraviNoApp.getExistingInstance().appConfiguration

    /**
     * Declared non-null, so any layout used with this holder must contain R.id.title. Otherwise
     * construction fails when the null lookup is assigned.
     */
    @JvmField val title: TextView = itemView.findViewById(R.id.title)
    @JvmField val description: TextView? = itemView.findViewById(R.id.description)
    @JvmField val image: ImageView? = itemView.findViewById(R.id.image)
    /**
     * Falls back to the image view itself when the layout has no separate container. Hiding or
     * showing the container then still hides or shows the image.
     */
    val imageContainer: View? = (itemView.findViewById(R.id.image_container) ?: image)

    val divider: View? = itemView.findViewById(R.id.divider)
    @JvmField val status: TextView? = itemView.findViewById(R.id.status)
    val tagsPanel: TagsPanel? = itemView.findViewById(R.id.tags_panel)
    val statusLine2: TextView? = itemView.findViewById(R.id.status_line2)
    val commentsCount: TextView? = itemView.findViewById(R.id.status_comments)
    val similarCount: TextView? = itemView.findViewById(R.id.status_similar)
    val commentsCaption: TextView? = itemView.findViewById(R.id.status_comments_caption)
    val similarCaption: TextView? = itemView.findViewById(R.id.status_similar_caption)
    val socialInfoBody: ViewGroup? = itemView.findViewById(R.id.social_info_body)
    val imageContextMenu: ImageView? = itemView.findViewById(R.id.image_contextMenu)
    val socialInfoInfo: View? = itemView.findViewById(R.id.social_info_info)
    val socialInfoText: TextView? = itemView.findViewById(R.id.social_info_text)
    /**
     * Built in code rather than found in the layout. bindItem adds it to socialInfoBody only when
     * a bookmark comment exists.
     */
    val bookmarkView: SocialInfoBookmark = SocialInfoBookmark(itemView.getContext())
    val socialInfoIcon: ImageView? = itemView.findViewById(R.id.social_info_icon)
    val downloadedIcon: ImageView? = itemView.findViewById(R.id.downloadedIcon)

    val avatar: AvatarView? = itemView.findViewById(R.id.status_avatar)
    val statusFrame: View? = itemView.findViewById(R.id.status_frame)
    val articleStatusLine: View? = itemView.findViewById(R.id.article_status_line)

    /**
     * Inflated once per holder with socialInfoBody as the parent for layout params, but not
     * attached. bindComment adds its itemView to socialInfoBody on demand. The comments flag is
     * read at construction.
     */
    val commentPreview = CommentThreadAdapter.CommentViewHolder(LayoutInflater.from(itemView.context)
            .inflate(R.layout.article_comments_comment_preview, socialInfoBody, false), appConfig.featureFlags.isCommentsEnabled)

    /**
     * Called as the last step of bindItem, after the article and social block are bound, so
     * callers can adjust the finished row.
     */
    var onBound: (ArticlePreviewHolder) -> Unit = {}

    /**
     * Set at the start of each bindArticle. Click lambdas read it at click time, and the posted
     * image load compares against it to detect that the holder was rebound.
     */
    var currentItem: ArticleFeedItem? = null
    /**
     * Set by bindItem before binding. bindComment uses it for the avatar beside the write-comment
     * control, and skips that avatar when it is null.
     */
    var service: Service? = null

    /**
     * Shows one comment inside socialInfoBody using the shared commentPreview. Does nothing when
     * the layout has no social body.
     */
    fun bindComment(comment: Comment, listener: ListView2) {
        socialInfoBody ?: return

        // The same commentPreview view is re-added on every call, and a view may have only one
        // parent. Clearing the body first detaches it, and also drops any bookmark view added
        // earlier in the same bind.
        socialInfoBody.removeAllViews()
        commentPreview.itemView.let {
            socialInfoBody.addView(it)
            socialInfoBody.visibility = View.VISIBLE
            // Binds as position 0. The true flag is passed through unchanged to the comment view
            // holder.
            commentPreview.bindComment(0, comment, true)
            // The article is read from currentItem when clicked, not captured at bind time, so the
            // click follows whatever item the holder currently shows.
            it.setOnClickListener { listener.onOpenSection(currentItem?.article, comment) }

            commentPreview.commentLayout.setBackgroundResource(R.drawable.comments_preview_rounded_bg)

            // The display name prefers fullName and falls back to logonName when fullName is null
            // or empty.
            service?.let { service ->
                val name = if (!service.fullName.isNullOrEmpty()) service.fullName else service.logonName
                (it.findViewById<View>(R.id.write_comment_avatar) as AvatarView)
                        .setAvatar(name, service.photoUrl)

            }
            // Uses the same deferred currentItem lookup as the row click, passing the comment
            // along to the write action.
            it.findViewById<View>(R.id.write_comment).setOnClickListener { listener.onWriteComment(currentItem?.article, comment) }
        }
    }

    /**
     * The parameterless bind only releases the previous image. The item is bound through the
     * longer bind overload.
     */
    override fun bind() {
        clearImage()
    }

    /**
     * The title size is the shared font scale plus 20 sp, so a fontScale of 2 gives 22 sp.
     * Subclasses override this to restyle text, and bindArticle calls it on every bind.
     */
    open fun applyTextStyle() {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (FeedViewHolderFactory.fontScale + 20).toFloat())
        title.typeface = Typeface.DEFAULT_BOLD
        description?.let { FeedViewHolderFactory.applyMerriweatherStyle(it) }
    }

    /** The form the Java holders override (and call as super.bind); hands on to bindArticle. */
    open fun bind(item: ArticleFeedItem, listener: ListView2, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // Subclasses may override this to wrap or replace bindArticle. bindItem always goes
        // through here, not straight to bindArticle.
        bindArticle(item, listener, pdf, articlePreviewLayoutManager, mode)
    }

    /**
     * Resets the row and fills it from the item. Steps run in order: release the image, restyle,
     * reset the social block, bind text and counters, place the status line, then choose the
     * layout before the description and image that depend on it.
     */
    open fun bindArticle(item: ArticleFeedItem, listener: ListView2, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        clearImage()
        applyTextStyle()
        // A missing per-item config falls back to a default Config, so every config flag below can
        // be read without null checks.
        val config = item.config ?: ArticleFeedItem.Config()

        currentItem = item
        // Hidden and untagged here so bindItem always rebuilds the social block for the new item.
        // A recycled row keeps no old comment or bookmark.
        socialInfoBody?.visibility = View.GONE
        socialInfoBody?.tag = null
        // isSelected can be set by bindItem from bookmark labels on an earlier bind, and that
        // result is shown here.
        socialInfoInfo?.visibility = if (item.isSelected) View.VISIBLE else View.GONE

        val article = item.article
        // A missing title becomes an empty string. The trailing 0 passed to highlightSearchPhrase
        // fills the same slot that setClampedText fills with its clamp offset.
        val itemTitle = article.getTitle(true)?.text ?: ""
        val highlightedTitle = ArticleViewHelper.highlightSearchPhrase(title.context, itemTitle, article.prefix.orEmpty(), article.authors, 0)
        title.text = highlightedTitle

        val appConfig = appConfig

        commentsCount?.apply {

            // The counter shows only when there is at least one comment and comments are enabled.
            // Otherwise it is hidden.
            val show = article.commentCount > 0 && appConfig.featureFlags.isCommentsEnabled
            if (show) {
                visibility = View.VISIBLE
                text = article.commentCount.toString()
                setOnClickListener { listener.openComments(article) }
            } else {
                visibility = View.GONE
            }

            // The caption is handled only when the counter view exists. It shows with the counter
            // unless the config hides it. Its click forwards to the counter so both share one
            // action.
            commentsCaption?.apply {
                text = resources.getString(R.string.comments).lowercase(Locale.getDefault())
                visibility = if (show && !config.hideCommentsCaption) View.VISIBLE else View.GONE
                setOnClickListener { commentsCount?.performClick() }

            }
        }

        similarCount?.apply {
            // columnCount drives the counter and the more_articles text. The counter shows when
            // columnCount is positive and similar articles are enabled in reading settings.
            val show = article.columnCount > 0 && appConfig.readingSettings.showSimilarArticle
            if (show) {
                visibility = View.VISIBLE
                text = resources.getString(R.string.more_articles, article.columnCount)
                setOnClickListener { listener.openSimilarStories(article) }
            } else {
                visibility = View.GONE
            }
            // The caption has no text of its own here. It follows the counter's visibility unless
            // the config hides it, and its click forwards to the counter.
            similarCaption?.apply {
                visibility = if (show && !config.hideSimilarStoriesCaption) View.VISIBLE else View.GONE
                setOnClickListener { similarCount?.performClick() }
            }
        }

        // Both the app flag and the per-item config must allow bookmarks.
        val hasBookmarks = appConfig.featureFlags.isBookmarksEnabled && config.showBookmarks

        // The status frame and the bookmark icon are exclusive: the frame is hidden whenever the
        // bookmark control is in use.
        statusFrame?.visibility = if (hasBookmarks) View.GONE else View.VISIBLE
        if (hasBookmarks) {
            // The article counts as bookmarked when legacyTitle is set or it has a selection. That
            // picks the filled icon tinted with colorPrimary; otherwise the outline icon gets
            // colorControlNormal.
            val selected = article.legacyTitle != null || article.hasSelection()
            if (imageContextMenu != null) {
                imageContextMenu.setImageResource(if (selected) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark)
                imageContextMenu.colorFilter = PorterDuffColorFilter(imageContextMenu.context.getColor(if (selected) R.color.colorPrimary else R.color.colorControlNormal), PorterDuff.Mode.SRC_IN)
            }
        }

        // Re-anchors the status line only when status and articleStatusLine share a parent. The
        // RelativeLayout rules below refer to status and tags_panel by id, so they must be
        // siblings.
        if (statusFrame != null
            && status?.parent == articleStatusLine?.parent) {
            val issueRef = article.issueRef
            val hasImage = if (issueRef != null) issueRef.hasImageUrl() else false
            // -2 is WRAP_CONTENT for both width and height.
            val lp = RelativeLayout.LayoutParams(-2, -2)
            // When the issue has an image, the line sits to the right of status. Otherwise it sits
            // below status.
            lp.addRule(if (hasImage) RelativeLayout.RIGHT_OF else RelativeLayout.BELOW, R.id.status)
            if (hasImage && tagsPanel != null) {
                // When the line sits beside status, it also goes below the tags panel.
                // alignWithParent makes RelativeLayout anchor to the parent if tags_panel is GONE.
                lp.addRule(RelativeLayout.BELOW, R.id.tags_panel)
                lp.alignWithParent = true
            }
            articleStatusLine?.layoutParams = lp
        }

        tagsPanel?.apply {
            if (article.links.isEmpty()) {
                // INVISIBLE rather than GONE keeps the panel's space, so rows with and without
                // tags line up the same.
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }

            // Text size is 14 scaled by the display density from DisplayUtils and passed as an
            // explicit size. Tags are assigned after the listener and size are set.
            val explicitTextSize = 14 * DisplayUtils.density
            isClickable = true
            setListener { tag -> listener.onSearch(tag) }
            setExplicitTextSize(explicitTextSize)
            tags = article.links
        }

        // Forces status back to visible because a previous bind may have hidden it. The issue
        // branch below may hide it again.
        if (status?.visibility != View.VISIBLE) {
            status?.visibility = View.VISIBLE
        }

        // The status block has three cases: a source shows creator, relative time and avatar; an
        // issue reference shows issue data with no avatar; otherwise the status text is cleared.
        val source = article.source
        if (source != null) {
            status?.apply {
                text = source.creatorName
                setCompoundDrawables(null, null, null, null)
            }
            statusLine2?.text = ArticleViewHelper.formatRelativeTime(itemView.context, source.created)
            avatar?.run {
                visibility = View.VISIBLE
                setAvatar(source.creatorName, source.iconUrl)
            }
        } else if (article.issueRef != null) {
            avatar?.visibility = View.GONE
            val issueRef = article.issueRef

            if (issueRef != null) {
                // With the config flag set, the second line shows the summary text, then the issue
                // name, then an empty string, whichever is first non-null. Otherwise it shows the
                // formatted issue date.
                statusLine2?.text = when {
                    config.showIssueAuthorOrPublicationNameInsteadDate -> {
                        article.summary?.text ?: article.issueRef?.name ?: ""
                    }
                    else -> {
                        ArticleViewHelper.formatIssueDate(itemView.context, issueRef)
                    }
                }
            }

            // Ensure all drawables are cleared from status
            status?.apply {
                setCompoundDrawables(null, null, null, null)
                // Cases are checked in order. hideIssueTitle wins. Outside SmartFlow mode the
                // issue helper fills status. Otherwise the summary is shown, and with no summary
                // the status is hidden and emptied.
                when {
                    config.hideIssueTitle -> {
                        visibility = View.GONE
                        text = null
                    }
                    mode != OpenSource.SmartFlow && issueRef != null -> {
                        ArticleViewHelper.bindIssueSource(issueRef, this, false)
                    }
                    article.summary != null -> {
                        text = article.summary?.text
                        visibility = View.VISIBLE
                    }
                    else -> {
                        visibility = View.GONE
                        text = null
                    }
                }
            }

        } else {
            // Only the text is cleared. Visibility stays as forced above.
            status?.text = null
        }

        // The article is captured at bind time here, unlike the comment clicks, which read
        // currentItem when tapped.
        imageContextMenu?.setOnClickListener(object : OnClickAction() {
            override fun onAction(view: View) {
                listener.showMenu(article, view)
            }
        })

        itemView.setOnClickListener(object : OnClickAction() {
            override fun onAction(v: View) {
                listener.onSelect(article)
            }
        })

        // select article layout now
        if (article.layout == null) {
            article.layout = articlePreviewLayoutManager.selectPage(article)
        }
        // select layout and populate image and text
        val hasImageLayout = article.layout != null

        // Hidden when an image layout exists and this holder allows overlay, when there is no
        // plain text, or when descriptions are disallowed. Otherwise it is styled and filled.
        description?.apply {
            val text = article.plainText ?: ""

            // hide description if image exists and we are
            // to allow overlay
            if ((hasImageLayout && allowsImageOverlay())
                || text.isEmpty()
                || !allowsDescription()
            ) {
                visibility = View.GONE
            } else {
                FeedViewHolderFactory.applyMerriweatherStyle(this)
                setText(text)
                visibility = View.VISIBLE
            }
        }

        // With no image layout, the container is hidden and the divider shown. loadTopImage does
        // the reverse when an image exists.
        image?.run {
            if (!hasImageLayout) {
                imageContainer?.visibility = View.GONE
                divider?.visibility = View.VISIBLE
            } else {
                val topImage = article.layout
                if (topImage != null) {
                    // Sizing first sets layout params from the screen width, so the view has a
                    // target size even before it has been measured.
                    sizeImageLayout(articlePreviewLayoutManager.screenWidth, topImage)
                    if (width > 0) { // width is known so we can estimate image size before we bind it
                        loadTopImage(pdf, articlePreviewLayoutManager, topImage)
                    } else { // bind once the view has a width
                        // If the view has no width yet, the load waits for the next frame. The
                        // identity check skips it if the holder was rebound to another item
                        // meanwhile, so a recycled row never receives an older image.
                        post { if (currentItem === item) loadTopImage(pdf, articlePreviewLayoutManager, topImage) }
                    }
                }
            }
        }

        downloadedIcon?.apply {
            // The downloaded marker is considered only while the My Library tab is active. It
            // shows when that catalog holds an issue whose id equals the article's issue id and
            // the config does not hide the icon.
            if (DraviNoApp.getExistingInstance().navigationBarHost.activeButton == NavigationBarHost.ButtonName.MY_LIBRARY) {
                for (issue in DraviNoApp.getExistingInstance().myLibraryCatalog.getItems()) {
                    if (issue.issueId.equals(article.issueRef?.issueId)) {
                        if (item.config?.hideIssueDownloadedIcon != true) {
                            visibility = View.VISIBLE
                            // This return leaves bindArticle itself, not just apply. That is
                            // harmless only because this block is last; code added after it would
                            // be skipped whenever the icon shows.
                            return
                        }
                        // The first matching issue decides. If the icon is hidden by config, the
                        // loop stops and the view falls through to GONE.
                        break
                    }
                }
            }

            visibility = View.GONE
        }
    }

    /**
     * Shows the container, applies sizing, adjusts divider and description, then starts one Glide
     * request whose source and transformation depend on the image type and size.
     */
    open fun loadTopImage(pdf: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, topImage: Article2) {

        val imageView = image ?: return

        // Recomputed here because the view may have gained a real width since bindArticle, which
        // sizeImageLayout prefers over the screen width.
        val layoutParams = sizeImageLayout(articlePreviewLayoutManager.screenWidth, topImage)

        // image exists
        imageContainer?.visibility = View.VISIBLE

        imageView.layoutParams = layoutParams

        if (allowsDivider()) {
            divider?.visibility = View.GONE
        }

        // if overlay
        if (allowsImageOverlay()) {
            description?.visibility = View.GONE
        }

        imageView.run {
            // Clearing the drawable first means a recycled view never briefly shows the previous
            // row's picture while the new load runs.
            setImageDrawable(null)
            setOnClickListener(TopImageClickListener(topImage, this, this@ArticlePreviewHolder))
            // check what transformation should be applied to an image
            try {
                // ScaledPage images load from createLoader with the video-logo transformation. All
                // others use the top-crop transformation.
                if (topImage is ScaledPage) {
                    Glide.with(this)
                            .load(ImageUrlBuilder.createLoader(pdf, topImage))
                            .apply(RequestOptionsFactory.transform(AddVideoLogoTransformation()))
                            .transition(ImageTransitions.defaultTransition())
                            .into(this)
                } else {
                    // image is smaller than the view, so a width-specific image is requested
                    if (layoutParams != null && ((layoutParams.width / topImage.size.width) > 1)) {
                        // Without a pdf controller, a page image at the view's width is requested,
                        // with the default loader's image as a thumbnail until it arrives. With a
                        // controller, the default loader is used.
                        if (pdf == null) {
                            Glide.with(this)
                                    .load(ImageUrlBuilder.createLoaderForPage(pdf, topImage, layoutParams.width))
                                    .apply(RequestOptionsFactory.transform(TopCropInsideTransformation()))
                                    .transition(ImageTransitions.defaultTransition())
                                    .thumbnail(
                                            Glide.with(this)
                                                    .load(ImageUrlBuilder.createLoader(pdf, topImage))
                                                    .apply(RequestOptionsFactory.transform(TopCropInsideTransformation())))
                                    .into(this)
                        } else {
                            Glide.with(this)
                                    .load(ImageUrlBuilder.createLoader(pdf, topImage))
                                    .apply(RequestOptionsFactory.transform(TopCropInsideTransformation()))
                                    .transition(ImageTransitions.defaultTransition())
                                    .into(this)
                        }
                    }
                    else {
                        Glide.with(this)
                                .load(ImageUrlBuilder.createLoader(pdf, topImage))
                                .apply(RequestOptionsFactory.transform(TopCropInsideTransformation()))
                                .transition(ImageTransitions.defaultTransition())
                                .into(this)
                    }
                }
            } catch (e: Exception) {
                // Any exception while building or starting a request is only logged, so the row
                // stays bound with an empty image.
                Logger.logError(e)
            }

        }
    }

    /**
     * Returns the view's layout params updated in place. The width is the view's measured width
     * when known, otherwise the given width. The height keeps the image's aspect ratio but is
     * capped.
     */
    open fun sizeImageLayout(width: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        val imageView = image ?: return null
        val screenWidth = if (imageView.getWidth() > 0) imageView.getWidth() else width
        // For an 800×600 image at width 1080: 600 × 1080 / 800 = 810. The cap 2 × 1080 / 3 = 720
        // then applies, so the height becomes 720.
        val h = bestImage.size.height * screenWidth / bestImage.size.width
        val lp = imageView.layoutParams
        lp?.width = screenWidth
        // height is no bigger than 2/3 of the width
        lp?.height = min(h, 2 * screenWidth / 3)
        return lp
    }

    /**
     * Called at the start of every bind. Glide is cleared only while the view is attached. The tag
     * is reset either way, and a failure while clearing is logged without stopping the bind.
     */
    fun clearImage() {
        val imageView = image ?: return
        try {
            if (imageView.isAttachedToWindow) {
                GlideCleaner.clear(imageView.context, imageView)
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }

        imageView.run {
            tag = null
        }
    }

    /**
     * These three switches return false only for ArticleTextViewHolder instances, so that type
     * gets no description, overlay or divider handling. Other subclasses may override them.
     */
    open fun allowsDescription(): Boolean {
        return this !is ArticleTextViewHolder
    }

    open fun allowsImageOverlay(): Boolean {
        return this !is ArticleTextViewHolder
    }

    open fun allowsDivider(): Boolean {
        return this !is ArticleTextViewHolder
    }

    /**
     * Full bind entry point. The service must be stored before bind so bindComment can draw the
     * user's avatar.
     */
    override fun bindItem(service: Service?, item: ArticleFeedItem, listener: ListView2, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        this.service = service
        bind(item, listener, pdf, articlePreviewLayoutManager, mode)

        val preview = item.preview
        // The section is a second source for the social block. It is used for the TopNews notice
        // and when the item has no preview.
        val articleFeedItemPreview = item.section


        when {
            preview != null && socialInfoBody != null -> {
                // The preview is kept as the tag; bindArticle resets it, so each bind rebuilds
                // the social block and clears the old child views first.
                if (preview != socialInfoBody.tag) {
                    socialInfoBody.tag = preview
                    socialInfoBody.removeAllViews()
                    socialInfoBody.visibility = View.GONE
                    socialInfoInfo?.visibility = View.GONE
                    // Defaults before choosing a header: body and info hidden, icon shown. The
                    // branches below turn the info row on with a matching icon and text.
                    socialInfoIcon?.visibility = View.VISIBLE
                    var showInfo = false
                    // In TopNews mode a non-displayable section shows its title instead of an
                    // icon. showInfo then keeps later branches from replacing that icon and
                    // caption.
                    if (mode == OpenSource.TopNews && articleFeedItemPreview != null && !articleFeedItemPreview.isDisplayable) {
                        showInfo = true
                        socialInfoInfo?.visibility = View.VISIBLE
                        socialInfoIcon?.visibility = View.GONE
                        socialInfoText?.text = articleFeedItemPreview.title
                    }
                    if  (preview.userPost != null) {
                        if (!showInfo) {
                            socialInfoInfo?.visibility = View.VISIBLE
                            socialInfoIcon?.setImageResource(R.drawable.ic_commented_small)
                            socialInfoText?.setText(R.string.commented)
                        }
                        // A user's own post takes precedence: bookmarks, votes and other users'
                        // posts are not shown when it is present.
                        bindComment(preview.userPost!!, listener)
                    } else {
                        val bookmarks = preview.bookmarks
                        if (bookmarks != null) {
                            if (!showInfo) {
                                showInfo = true
                                socialInfoInfo?.visibility = View.VISIBLE
                                socialInfoIcon?.setImageResource(R.drawable.ic_bookmark_black_24dp)
                                socialInfoText?.setText(R.string.bookmarked)
                            }
                            // Only the first bookmark comment is shown. It is quoted, capped at 10
                            // lines with an ending ellipsis, and sized at the font scale plus 14
                            // sp.
                            if (bookmarks.comments != null && bookmarks.comments!!.size > 0) {
                                socialInfoBody.addView(bookmarkView)
                                socialInfoBody.visibility = View.VISIBLE
                                val bookmark = bookmarks.comments[0]

                                bookmarkView.apply {
                                    txtUsername.text = bookmark.nickname
                                    txtUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, (FeedViewHolderFactory.fontScale + 14).toFloat())
                                    txtUsername.setLineSpacing(0f, 1.1f)
                                    FeedViewHolderFactory.applyMerriweatherStyle(txtText)
                                    imgAvatar.setAvatar(bookmark.nickname, bookmark.photoUrl)
                                    txtMore.visibility = View.GONE
                                    txtText.ellipsize = TextUtils.TruncateAt.END
                                    txtText.maxLines = 10
                                    txtText.text = String.format("\"%s\"", bookmark.comment)
                                }
                            }

                            val collections = bookmarks.labels
                            // Marks the current item selected when the bookmark has labels.
                            // bindArticle shows socialInfoInfo from this flag on later binds.
                            currentItem?.isSelected = !collections.isEmpty()
                            if (!collections.isEmpty()) {
                                // Joins the labels with commas, so ["Sport", "Local"] becomes
                                // "Sport, Local". This replaces the caption even when showInfo is
                                // already set.
                                val sb = StringBuilder()
                                for (collection in collections) {
                                    if (sb.length > 0) {
                                        sb.append(", ")
                                    }
                                    sb.append(collection)
                                }
                                socialInfoText?.text = sb.toString()
                            }
                        } else if (preview.hasVotes) {
                            if (!showInfo) {
                                socialInfoInfo?.visibility = View.VISIBLE
                                socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                                socialInfoText?.setText(R.string.bumped)
                            }
                        }
                        if (preview.otherUserPost != null) {
                            if (!showInfo) {
                                socialInfoInfo?.visibility = View.VISIBLE
                                socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                                socialInfoText?.setText(R.string.bumped)
                            }
                            // bindComment clears the body first, so another user's post replaces
                            // the bookmark comment view if both were added.
                            bindComment(preview.otherUserPost!!, listener)
                        }
                    }
                }
            }
            else -> {
                val article = item.article
                // With no preview, an active product shown as a comment comes first. Otherwise the
                // section fills the block once, guarded by the same tag check as the preview case.
                if (article.findActiveProduct() != null) {
                    bindComment(article.findActiveProduct()!!, listener)
                } else if (articleFeedItemPreview != null && socialInfoBody != null && articleFeedItemPreview != socialInfoBody.tag) {
                    socialInfoBody.tag = articleFeedItemPreview
                    socialInfoBody.removeAllViews()
                    socialInfoBody.visibility = View.GONE
                    if (!articleFeedItemPreview.isDisplayable) {
                        socialInfoInfo?.visibility = View.VISIBLE
                        socialInfoIcon?.visibility = View.GONE
                        socialInfoText?.text = articleFeedItemPreview.title
                    }
                }
            }
        }

        // Runs after every bind path, including when no social block was built.
        onBound.invoke(this)
    }

    /**
     * Holds current and previous edges, eight values that all default to 0. As a data class, two
     * states compare equal when every field matches.
     */
    data class LayoutState constructor(val left: Int = 0, val top: Int = 0,
                                       val right: Int = 0, val bottom: Int = 0,
                                       val oldLeft: Int = 0, val oldTop: Int = 0,
                                       val oldRight: Int = 0, val oldBottom: Int = 0
    )

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Fills description with the article's plain text and passes to highlightSearchPhrase the
         * offset where text fitting into maxLines ends. When maxLines is not positive, the text is
         * set to null.
         */
        @JvmStatic
        fun setClampedText(description: TextView, article: Article) {
            val plainText = article.plainText ?: ""
            val maxLines = description.maxLines
            var spanned: CharSequence? = null
            if (maxLines > 0) {
                val paint = description.paint
                var lineCount = 0
                var pos = 0
                // find the end offset of the text that fits into maxLines
                while (lineCount < maxLines && pos < plainText.length) {
                    val subtext = plainText.subSequence(pos, plainText.length).toString()
                    pos += paint.breakText(subtext, true, description.width.toFloat(), null)
                    lineCount++
                }

                spanned = ArticleViewHelper.highlightSearchPhrase(description.context, plainText, article.prefix.orEmpty(), article.authors, pos)

            }
            description.text = spanned
        }
    }
}
