/*
 * Shows one library issue's articles as a vertically scrolling text feed, with a collapsing
 * toolbar that shows the masthead or title and the current date and page, an animated page
 * preview, bottom tool buttons and a translation badge. The "my_library_item_id" argument selects
 * the issue from the library catalog; the issue's layout is loaded if missing, and the issue is
 * wrapped in an IssueArticleProvider that backs the FeedAdapter. onViewCreated binds the views,
 * chooses the toolbar content, sets which tools are visible, builds the adapter and installs a
 * scroll listener. That listener maps the first visible row to an article, which then drives
 * updatePagePreview and updateToolbarPosition. Most view fields are lazy lookups through
 * requireView, so they can only be touched after onCreateView has returned a view.
 */
package app.homefeed

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview
import app.layout.MultiHandler
import app.layout4.Article
import app.layout4.IssueLayout
import app.layout4.PageItem
import app.download.Issue
import app.homefeed2.IssueArticleProvider
import app.core.Resource
import app.feed.FeedViewHolderFactory
import app.feed.items.ArticleFeedItem
import app.feed.items.SectionItem
import app.feed.items.TitledItem
import app.items.BaseItem
import app.items.ConfigurableItem
import app.items.TitleItem
import app.bitmap.ActionRunnable
import app.di.AztecWriter
import app.ui4.installInsetsListener
import app.navigation.Router
import app.article.popup.OpenSource
import app.article.popup.SmartPopupWindow
import app.bookmarks.collections.FeedAdapter
import app.feed2.DetailsMode
import app.feed2.SortPopup
import app.resourcedownload.TranslationLanguages
import app.dialogs.TranslationDialog
import app.layout2.LayoutSelector
import app.DraviNoApp
import app.actions.RadioPlaybackAction
import app.homefeed.ComponentInitializer as ArticleLanguageListener
import reader.toc.TocPopup
import kotlin.jvm.internal.Ref
import java.util.Locale

class ArticleFlowTextViewFragment : FlowFragment() {

    /**
     * Bound in onViewCreated; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbarTextView: TextView
    lateinit var toolbarCurrentPosition: TextView
    lateinit var logoImageView: ImageView
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    lateinit var bottomToolbar: FrameLayout
    lateinit var tocButton: ImageView
    /**
     * Passed both to the FeedAdapter and to the translation dialog, and returned as openSource, so
     * all three report the same source.
     */
    val viewType = OpenSource.TextView
    override val openSource: OpenSource get() {
        return viewType
    }

    /**
     * Built on first access: a popup tied to the activity found from the context and to the
     * current service, with a ToolsMenuHandler for this fragment as its listener.
     */
    val toolsPresenter by lazy {
        val activity = Router.RouterResolver.findActivity(context)
        val service = MultiHandler.currentService()
        val handler = ToolsMenuHandler(this)
        val popup = SmartPopupWindow(activity, null, null, service, null)
        popup.listener = handler
        popup
    }

    /**
     * The auto-translation mode is set only once, when the badge is first looked up; later calls
     * reuse the same configured view.
     */
    val translationBadgeView by lazy {
        val badgeView: TranslationBadgeView = requireView().findViewById(R.id.translation_badge_view)
        badgeView.mode = TranslationBadgeView.TranslationMode.AUTO_TRANSLATION
        badgeView
    }

    /**
     * On first access this looks up the issue's publication by its cid and shows a filled or empty
     * favorite icon depending on its favorite flag.
     */
    protected val favoriteButton by lazy {
        val imageView : ImageView = requireView().findViewById(R.id.tools_favorite)
        // The click listener receives this holder rather than the publication itself, so it works
        // on whatever value the holder contains when it is clicked.
        val favoriteRef = Ref.ObjectRef<Publication?>()
        val favorite: Publication? = DraviNoApp.getExistingInstance().newspaperDao.findPublication(null, article.issue.cid)
        imageView.setImageResource(if (favorite?.favorite == true) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
        favoriteRef.element = favorite
        imageView.setOnClickListener(ActionClickListener(favoriteRef, this, imageView, 1))
        imageView
    }

    /**
     * The click listener is attached on first lookup, so the overlay handles taps on itself while
     * it is visible.
     */
    protected val loadingBlockingView by lazy {
        val view = requireView().findViewById<View>(R.id.flLoading)
        view.setOnClickListener(LoadingClickListener())
        view
    }

    /** The reading language of the flow (shown, asked for, automatic): the issue's article provider holds it. */
    val translationViewModel: IssueArticleProvider
        get() = article

    /** Runs the task on the main thread after the work queued there now. */
    fun postAction(task: Runnable) {
        requireView().post(task)
    }

    /** Shows or hides the view that blocks the list while content loads. */
    fun updateLoading(loading: Boolean) {
        loadingBlockingView.visibility = if (loading) VISIBLE else GONE
    }

    /**
     * The RadioPlaybackAction click handler is attached when the button is first looked up, which
     * happens in onViewCreated when its visibility is set.
     */
    protected val listenButton by lazy {
        val view = requireView().findViewById<View>(R.id.iv_tools_listen)
        view.setOnClickListener(RadioPlaybackAction(this, 0))
        view
    }

    private val featureFlags = DraviNoApp.getExistingInstance().featureFlags

    /** The app configuration (the reading, general and translation settings the flow checks). */
    private val appConfiguration
        get() = DraviNoApp.getExistingInstance().appConfiguration

    /** The table of contents placeholder of the toolbar. */
    fun requireTocPlaceholder(): View = requireView().findViewById(R.id.toc_placeholder)

    /** The view under the toolbar that extends it over the list's top. */
    fun requireToolbarExtender(): View = requireView().findViewById(R.id.toolbar_extender)
    /**
     * Yields null when the catalog has no issue for the id; canShowTools then reports false.
     */
    private val serviceLazy by lazy {
        val issueId = args.getLong("my_library_item_id")
        val issue = DraviNoApp.getExistingInstance().myLibraryCatalog.findById(issueId)
        issue?.let { DraviNoApp.getExistingInstance().serviceManager.findByNameOrDefault(it.serviceName) }

    }
    /**
     * Looks up the same issue as serviceLazy. Unlike serviceLazy, a missing issue is not
     * tolerated: the issue!! below throws, so the argument must name an existing catalog item.
     */
    private val articleLazy by lazy {
        val issueId = args.getLong("my_library_item_id")
        val issue = DraviNoApp.getExistingInstance().myLibraryCatalog.findById(issueId)
        val service = issue?.let { DraviNoApp.getExistingInstance().serviceManager.findByNameOrDefault(it.serviceName) }

        // Loads the layout once and stores it on the issue, so later provider instances for that
        // issue reuse it.
        if (issue?.layoutHolder == null && issue != null) {
            issue.layoutHolder = IssueLayout.load(issue)
        }
        IssueArticleProvider(service, issue!!)
    }

    /**
     * Declared with a plain lazy call instead of by-delegation, so callers read it through .value.
     * It wires the preview to the flow's PDF controller on first use.
     */
    private val pagePreviewLazy = lazy {
        val pagePreview : AnimatedPagePreview = requireView().findViewById(R.id.page_preview)
        pagePreview.setPdfDocumentController(flowViewModel.controller)
        pagePreview.setOnClickListener(ViewActionClickListener(this, 0))
        pagePreview
    }

    /**
     * Every read returns the one provider created by articleLazy.
     */
    val article get() = articleLazy

    /**
     * Does nothing for articles without a photo. For example, delta 3 gives forward true and a
     * last argument of true; delta -2 gives forward false and true; delta 0, which jumps use,
     * gives forward false and false.
     */
    fun updatePagePreview(delta: Int, article: Article) {
        val pageSource = article.photo ?: return
        val forward = delta > 0
        val incrementOnBack = delta == 0
        // The service is resolved from the photo's issue, which may differ from the fragment's
        // serviceLazy.
        val service = DraviNoApp.getExistingInstance().serviceManager.findByNameOrDefault(article.photo?.getIssue()?.serviceName)
        pagePreviewLazy.value.loadPage(article, pageSource.getPagePreview(article.page.index, service), forward, !incrementOnBack)
    }

    /**
     * Loading shows the blocking overlay and every other state hides it, so a failed or finished
     * translation always releases the list.
     */
    fun updateTranslationState(state: Resource<Boolean>, language: TranslationLanguages.Language?) {
        loadingBlockingView.visibility = if (state is Resource.Loading) VISIBLE else GONE

        translationBadgeView.updateTranslationState(state)

        // The listener is cleared in every other case, so a badge that earlier had a language
        // stops reacting once the state changes.
        if (appConfiguration.translationConfig.isSettingsEnabled && state is Resource.Success && language != null) {
            translationBadgeView.setOnClickListener(ViewClickListener(0, this@ArticleFlowTextViewFragment, language))
        } else translationBadgeView.setOnClickListener(null)
    }

    /**
     * Returns null for an index outside the list, including -1. The TitleItem branch uses the
     * section's first article; a TitledItem row defers to the next row, and if that row is past
     * the end the result is null.
     */
    fun findArticleAt(i: Int): Article? {
        if (adapter.items.size <= i || i < 0)
            return null
        val baseItem = adapter.items[i] as BaseItem?
        return when (baseItem) {
            is ConfigurableItem -> {
                val feedItem = baseItem.item as ArticleFeedItem
                feedItem.article
            }
            is TitleItem -> {
                val sectionItem : SectionItem = baseItem.item as SectionItem
                sectionItem.items.first().article
            }
            is BaseItem -> {
                val feedItem = baseItem.item
                if (feedItem is TitledItem)
                    findArticleAt(i + 1)
                else if (feedItem is ArticleFeedItem) {
                    feedItem.article
                } else
                    null
            }
            else -> {
                null
            }
        }
    }

    // The feed counts as empty when every row has view type 12 or 6.
    val isFeedEmpty get() = adapter.items.indices.all {
        // An adapter with no rows also counts as empty, because all() over an empty range is true.
        when (adapter.getItemViewType(it)) {
            12, 6 -> true
            else -> false
        }
    }

    /**
     * Recomputed on every read from the current configuration, feature flags and service; a
     * missing service makes it false.
     */
    val canShowTools get() = appConfiguration.readingConfig.isBottomToolsEnabled && !appConfiguration.generalConfig.isDisabled && serviceLazy != null && serviceLazy?.isRestricted != true && !featureFlags.isActive()

    /**
     * Finds the article whose page index matches the issue's stored current page and, when
     * needToScroll is set, puts it at the top of the list and syncs the preview and toolbar to it.
     */
    fun updateEmptyState(needToScroll : Boolean) {
        val isEmpty = isFeedEmpty
        val placeholder = requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        placeholder.setText(R.string.newsfeed_recommended_card_halfempty)
        placeholder.visibility = if (isEmpty) VISIBLE else GONE
        recyclerView?.visibility = if (!isEmpty) VISIBLE else GONE
        updateTranslationBadge(isEmpty)
        // If no article matches the stored page, scrolling is skipped even when needToScroll is
        // true.
        val currentArticle = article.articles.find { it.page.index == article.issue.currentPage }
        if (currentArticle != null && needToScroll) {
            (recyclerView?.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(adapter.indexOfArticle(currentArticle), 0)
            updatePagePreview(0, currentArticle)
            updateToolbarPosition(currentArticle)
        }

        if (!isEmpty) {
            val needToRefresh = article.isRefreshPending
            // The pending flag is cleared before reloading, so a refresh requested once runs once,
            // and only when the feed has rows.
            article.isRefreshPending = false
            if (needToRefresh) {
                reloadContent(ActionRunnable(this, 1))
            }
        }
    }

    /**
     * The badge shows success only when the provider's translation info differs from the issue's
     * own info, is non-null, and the feed has content.
     */
    fun updateTranslationBadge(isEmpty: Boolean) {
        val currentLanguage = article.getTranslationInfo()
        if (currentLanguage == article.getIssueInfo()) {
            updateTranslationState(Resource.Empty(false), null)
        } else if (currentLanguage != null && !isEmpty) {
            updateTranslationState(Resource.Success(true, false), currentLanguage)
        } else {
            updateTranslationState(Resource.Empty(false), null)
        }
    }

    /**
     * The section builder is rebuilt from the current screen size and orientation before the
     * reload, so a reload after rotation lays out rows for the new shape.
     */
    fun reloadContent(v1 : Runnable) {
        val activity = DraviNoApp.getExistingInstance().appContext
        adapter.sectionBuilder = LayoutSelector(activity, FeedViewHolderFactory.getScreenSize(activity), activity.resources.configuration.orientation)
        adapter.onRefresh = v1
        adapter.reload(true)

        // With a translation active the badge goes to Loading, which also shows the blocking
        // overlay until a later update changes the state.
        if (article.getTranslationInfo() != null) {
            updateTranslationState(Resource.Loading(), null)
        } else {
            updateTranslationState(Resource.Empty(false), null)
        }
    }

    /**
     * Recomputes the badge for the new configuration, since its visibility depends on whether the
     * feed is empty.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTranslationBadge(isFeedEmpty)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomToolbar = view.findViewById(R.id.bottom)
        logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)
        toolbarTextView = view.findViewById(R.id.toolbar_spinner)
        toolbarCurrentPosition = view.findViewById(R.id.title_current_position)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        collapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        // The fields bound above are used by later steps in this method, so they must be assigned
        // first.
        tocButton = view.findViewById<ImageView>(R.id.toolbar_toc).also { it.setOnClickListener(ToolbarBackListener(this, 0)) }

        titleCurrentPosition.setVisibility(View.GONE)
        requireTocPlaceholder().visibility = View.GONE
        categoryHeaderHolder.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE
        requireToolbarExtender().visibility = (View.GONE)
        listenButton.visibility = if (isListenAvailable()) VISIBLE else GONE
        // The favorite button appears only when the favorites flag is on and the service manager
        // lists no services.
        favoriteButton.visibility = if (appConfiguration.featureFlags.isFavouriteEnabled && DraviNoApp.getExistingInstance().serviceManager.getServices().isEmpty()) VISIBLE else GONE
        view.findViewById<View>(R.id.root)!!.installInsetsListener()
        view.findViewById<View>(R.id.toolbar_extender).visibility = (View.GONE)
        val path:String?
        val context = view.context
        // In dark theme the white masthead is used when its directory exists; otherwise the color
        // masthead is used if present. If neither exists, no path is chosen.
        path = if (AztecWriter.isDarkTheme(context) && article.issue.getWhiteMastheadDir().exists()) {
            article.issueLayout.issue!!.getWhiteMastheadDir().absolutePath
        } else if (article.issue.getColorMastheadDir().exists()) {
            article.issueLayout.issue!!.getColorMastheadDir().absolutePath
        } else null

        // When there is no path or decoding yields no bitmap, the issue title text is shown in
        // place of the logo.
        val logoBitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (logoBitmap != null) {
            logoImageView.setImageBitmap(logoBitmap)
            logoImageView.setVisibility(View.VISIBLE)
            toolbarTextView.setVisibility(View.GONE)
        } else {
            logoImageView.setVisibility(View.GONE)
            toolbarTextView.setText(article.issue.title)
            toolbarTextView.setVisibility(View.VISIBLE)
        }

        val moreButton: View? = bottomToolbar.findViewById(R.id.tools_more)
        val fontButton = bottomToolbar.findViewById<View>(R.id.iv_tools_font)
        val translateButton = bottomToolbar.findViewById<View>(R.id.tools_translate)
        val isTranslatableSrcIssue = !article.issue.isTranslationDisabled && DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository.isEnabled(
            DetailsMode.TEXT_VIEW)
        // On a phone with tools allowed, the more button replaces the font button. On a tablet, or
        // when tools are not allowed, the font button is shown and the more button is hidden.
        moreButton?.setVisibility(if (!FeedViewHolderFactory.isTablet() && canShowTools) VISIBLE else GONE)
        fontButton?.setVisibility(if (!FeedViewHolderFactory.isTablet() && canShowTools) GONE else VISIBLE)
        translateButton?.setVisibility(if (isTranslatableSrcIssue || canShowTools) VISIBLE else GONE)
        fontButton?.setOnClickListener(ClickHandler2(this, 0))
        translateButton?.setOnClickListener(RouteClickListener(this, 0))
        moreButton?.setOnClickListener(ActionClickListener2(this, 0))

        collapsingToolbarLayout.setContentScrim(null)
        collapsingToolbarLayout.setStatusBarScrim(null)

        // The adapter reads its rows from the shared provider and shares the flow's controller and
        // preview layout manager with the page preview.
        adapter = FeedAdapter(article, FeedViewHolderFactory(21), internalListener, flowViewModel.controller, flowViewModel.articlePreviewLayoutManager, viewType, true,
            RunnableTask(this, 0), CleanupTask(this, 0), null)
        recyclerView?.let {
            it.setAdapter(adapter)
            // Reacts only to scroll-state changes, not to every scrolled pixel. lastPosition
            // starts at 0, so settling with row 5 first gives delta 5 (forward), and moving back
            // to row 3 gives delta -2.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var lastPosition = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val position = (this@ArticleFlowTextViewFragment.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val article = findArticleAt(position) ?: return
                    // Settling on the same first row leaves the preview and toolbar alone.
                    if (lastPosition != position) {
                        updatePagePreview(position - lastPosition, article)
                        updateToolbarPosition(article)
                        lastPosition = position
                    }
                }
            })
            // Only the bottom padding is replaced; the other sides keep their current values.
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight,
                    view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom))
        }
    }

    /**
     * When a translation other than the original is active, the dialog gets an extra choice: the
     * original language's code, and its name followed by the show-original text in brackets.
     * Otherwise it gets null.
     */
    fun showTranslationDialog() {
        val currentLanguage = article.getTranslationInfo()
        val originalLanguage = article.getIssueInfo()
        val arg = if (currentLanguage != null && currentLanguage != originalLanguage) {
            val suffix = String.format(" (%s)", getString(R.string.show_original))
            TranslationLanguages.Language(originalLanguage!!.code, originalLanguage.name + suffix, emptyArray())
        } else null

        val dialog = TranslationDialog(context, arg)

        with(dialog) {
            themeStyle = R.style.Theme_Dravino_Info_Dialog_Alert
            viewMode = viewType
            page = this@ArticleFlowTextViewFragment.article.issue
            // The listener is built with the original language captured now, before the user picks
            // anything.
            listener = ArticleLanguageListener(this@ArticleFlowTextViewFragment, originalLanguage)
        }

        dialog.showTranslationDialog()
    }

    /**
     * Stores the chosen page on the issue, then scrolls to the first TitledItem row whose page
     * number equals that page's index.
     */
    class PageSelectListener(val issue: Issue, val fragment: ArticleFlowTextViewFragment) :
            TocPopup.TocPopupListener {
        override fun onPageSelected(page: PageItem) {
            val pageIndex = page.index
            issue.setCurrentPage(pageIndex, false)
            // Yields -1 when no heading has that page; findArticleAt(-1) then returns null, so the
            // preview and toolbar stay unchanged.
            val movePosition = fragment.adapter.items.indexOfFirst {
                val feedItem = (it as BaseItem).item
                feedItem is TitledItem && feedItem.pageNumber == page.index
            }
            (fragment.recyclerView?.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(movePosition, 0)
            val article = fragment.findArticleAt(movePosition) ?: return
            fragment.updatePagePreview(0, article)
            fragment.updateToolbarPosition(article)
        }
    }

    /**
     * Cancelling opens the translation dialog, and confirming opens settings through the router
     * found from the fragment's context.
     */
    class ToolsListener(val fragment: ArticleFlowTextViewFragment) :
            SortPopup.SortListener {
        override fun onCancelled() {
            fragment.showTranslationDialog()
        }

        override fun onConfirmed() {
            DraviNoApp.getExistingInstance().router.openSettings(
                    Router.RouterResolver.findCurrentRouterFragment(fragment.context))
        }

    }

    /**
     * Starts from the issue date formatted with the date pattern and the default locale. When the
     * issue has a layout, it appends " · " and the page text built from the visible article's page
     * index and the download state.
     */
    fun updateToolbarPosition(visibleArticle: Article) {
        val issue = article.issue

        var position = issue.getIssueIdentity().formatDate(resources.getString(R.string.date_format_1), Locale.getDefault())

        if (issue.layoutHolder != null) {
            val pageNumber = String.format(getString(R.string.title_page), visibleArticle.page.index, issue.getDownloadState())
            position += " · " + pageNumber
        }
        toolbarCurrentPosition.setText(position)
        toolbarCurrentPosition.setVisibility(View.VISIBLE)
    }

    /**
     * Assigned in onViewCreated together with the other toolbar views.
     */
    lateinit var categoryHeaderHolder: View
}
