/*
 * Shows a feed's articles in a horizontal pager, with one article details view per page, built by
 * the inner RecyclerView adapter. On attach, the fragment seeds the shared view model with the
 * article to open, its list provider, service and start index, then posts an ArticleInit state.
 * When the view is created it builds the action handler, the next/previous buttons, an optional
 * bottom banner and the pager, and collects the view model's state and effect flows while STARTED.
 * Each page change moves through the pager callback into the view model's current index and
 * article, then into onPageSelected. That call refreshes the page preview, the buttons, the tools
 * block and the reference to the visible details view, which receives the host's translation
 * calls.
 */
package app.article

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.placeholder.ViewFactory as BannerPlaceholderBindingFactory
import app.analytics.CompositeAnalyticsTracker
import app.article.popup.OpenSource
import app.article.popup.TranslationHost
import app.binding.ArticleBinding
import app.binding.FragmentArticleviewBinding
import app.core.NetworkUtils
import app.di2.ComponentRegistry
import app.feed.FeedViewHolderFactory
import app.homefeed2.ArticleCollectionCache
import app.homefeed2.ArticleListProvider
import app.homefeed2.BookmarksFeed
import app.homefeed2.EmptyFeed
import app.homefeed2.FeedSources
import app.homefeed2.IssueArticleProvider
import app.layout4.Article
import app.navigation.Router.RouterResolver
import app.article.ArticleEvent2.ArticleInit
import app.pdfcache.PdfDocumentController
import app.prefs.CallbackDispatcher
import app.resourcedownload.TranslationLanguages.Language
import app.share2.ShareHelper
import app.feed2.DetailsMode as PreferredLanguageForHashtag
import app.ui4.installInsetsListener
import app.webviewer.BaseBindingFragment
import ads.AdPosition
import ads.AdUnit
import ads.AdsRepository
import ads.Placement
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import openbook.NewspaperOpener

/**
 * Shows the articles of a feed in a pager, one article details view per page.
 */

class ArticleFragment :
    BaseBindingFragment<FragmentArticleviewBinding>(), TranslationHost {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * The viewModels delegate is lazy and reads viewModelProvider on first access, so injection in
     * onAttach must come before any use of viewModel.
     */
    val viewModel: ArticleReaderViewModel by viewModels { viewModelProvider }
    @Inject
    lateinit var advertisementFramework: BannerPlaceholderBindingFactory
    @Inject
    lateinit var adsRepository: AdsRepository
    /**
     * Created in onBindingCreated only when the view model holds an article, so every caller uses
     * a safe call.
     */
    var articlePresenter: ArticleActionHandler? = null
    var pdfController: PdfDocumentController? = null
    @Inject
    lateinit var analyticsTracker: CompositeAnalyticsTracker
    /**
     * Set to true by the next/previous buttons and reset to false in the post queued by
     * onPageSelected.
     */
    internal var navigatedByButton = true
    private var isBookmarked: Boolean = false
    private var explicitHashtag: String? = null
    internal var currentArticleKey: String? = null
    /**
     * When true, updateArticles fills the pager with viewModel.article alone instead of the whole
     * list.
     */
    internal var singleArticleMode: Boolean = false
    /**
     * Must be set before the fragment attaches; only then does onAttach seed the view model.
     * articleSource falls back to FeedSources.current when it is null.
     */
    var initialArticle: Article? = null
    var articleSource: ArticleListProvider? = null
    var articleDetailsView: ArticleDetailsView? = null
    /**
     * Taken from the opening article in onBindingCreated, and false when that article has no
     * photo; it reverses the direction of both buttons and their enabled checks.
     */
    internal var isRtl: Boolean = false


    val articleViews: ArticleBinding
        get() = requireBinding().articleContent

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArticleviewBinding
        get() = FragmentArticleviewBinding::inflate

    internal val translation: Language?
        get() = arguments?.run {
            when {
                // API 33 and above use the typed overload, and older versions use a safe cast;
                // either way the value is null when there are no arguments or the stored value is
                // not a Language.
                Build.VERSION.SDK_INT >= 33 -> getSerializable(ARG_TRANSLATION, Language::class.java)
                else -> getSerializable(ARG_TRANSLATION) as? Language
            }
        }

    val mode: OpenSource
        get() = arguments?.run {
            when {
                Build.VERSION.SDK_INT >= 33 -> getSerializable(ARG_MODE, OpenSource::class.java)
                else -> getSerializable(ARG_MODE) as? OpenSource
            }
        } ?: OpenSource.TopNews

    override fun applyTranslation(translation: Language?) {
        articleDetailsView?.applyTranslation(translation)
    }

    override fun getTranslatedLanguageIso(): String {
        // Returns an empty string until a page's details view has been found.
        return articleDetailsView?.getTranslatedLanguageIso() ?: ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        app.AppComponent.component.inject(this)
        // Seeding runs only when initialArticle is set; if the view model then holds no article,
        // onBindingCreated pops the router to its root.
        initialArticle?.let { article ->
            viewModel.provider = articleSource ?: FeedSources.current
            if (viewModel.provider is IssueArticleProvider) {
                // Replace the issue provider with a plain list holding what is already loaded
                val list = viewModel.loadedArticles
                // Both lists are read before the swap, because afterwards viewModel.provider no
                // longer refers to the issue provider.
                val loadedData = viewModel.provider.items
                viewModel.provider = EmptyFeed(null).apply {
                    articles = list
                    items = loadedData
                }
            }
            val service = article.issueRef?.publication?.serviceName
            // The name is null when the article has no issue reference, and it is passed to
            // getService unchanged.
            viewModel.service = viewModel.serviceManager.getService(service)
            viewModel.article = article
            // Articles are matched by displayName, and the result is -1 when none matches; with
            // -1, updatePageButtons disables both buttons in either direction.
            viewModel.currentIndex = viewModel.loadedArticles.indexOfFirst {
                it.displayName == article.displayName
            }

            viewModel.loader = pdfController
            viewModel.provider.listener = CallbackDispatcher(viewModel, 1)
            // The ArticleInit state posted here is collected in onBindingCreated, which fills the
            // pager and moves it to currentIndex.
            viewModel.setState(ArticleInit(viewModel.loadedArticles))
        }

        // Count the article as read once it has been open for 20 seconds
        if (!viewModel.countedRead) {
            // The timer is added to viewModel.disposables, so disposing that set before 20 seconds
            // have passed cancels the count.
            Completable.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    viewModel.incrementCounter()
                }.addTo(viewModel.disposables)
        }
    }

    override fun onBindingCreated(binding: FragmentArticleviewBinding) {
        if (viewModel.article != null) {
            binding.articleContent.root.installInsetsListener()
            binding.rootContainer.setOnClickListener { activity?.onBackPressed() }
            // Newspaper layout (ARG_LAYOUT true) turns fitsSystemWindows off; missing arguments
            // count as false, so it stays on.
            binding.rootContainer.fitsSystemWindows = !(arguments?.getBoolean(ARG_LAYOUT, false) ?: false)
            // The handler receives lambdas rather than values, so each call reads the current
            // details view, tools block and preview; articleDetailsView changes with every page.
            articlePresenter = ArticleActionHandler(
                this,
                { articleDetailsView },
                { binding.articleContent.articleToolsBlock },
                viewModel.provider,
                { binding.articleContent.pagePreview }
            ).also { presenter -> presenter.bindArticle(viewModel.article) }
            binding.articleContent.bNext.setOnClickListener {
                navigatedByButton = true
                val pager = binding.articleContent.viewPager
                // Clicking moves one page with smooth scrolling, which fires onPageSelected. For
                // example, from page 3 it goes to 4 left to right, or to 2 right to left.
                pager.setCurrentItem(pager.currentItem + if (isRtl) -1 else 1, true)
            }
            binding.articleContent.bPrevious.setOnClickListener {
                navigatedByButton = true
                val pager = binding.articleContent.viewPager
                pager.setCurrentItem(pager.currentItem + if (isRtl) 1 else -1, true)
            }

            // No banner view is added when the repository returns null for the article's bottom
            // position.
            @Suppress("UNCHECKED_CAST") val bannerUnit =
                adsRepository.getAd(Placement.ARTICLE, AdPosition.BOTTOM) as AdUnit.BannerAdUnit?
            bannerUnit?.let { unit ->
                advertisementFramework.createView(
                    requireContext(),
                    unit,
                    { _, requestedSize ->
                        calculateBannerSize(requestedSize, binding.articleContent.root)
                    }
                ).let {
                    binding.articleContent.bannerHolderBottom.addView(it)
                }
            }
            // The hashtag of a user collection, the read-later list excluded
            val provider = viewModel.provider
            // A caching wrapper is unwrapped to its underlying source before checking whether it
            // is a bookmarks feed.
            val source = if (provider is ArticleCollectionCache<*>) provider.source else provider
            val collection = (source as? BookmarksFeed)?.collection?.run {
                if (collectionId == "readlater") null else name
            }
            isBookmarked = true

            // onCreateViewHolder copies explicitHashtag into each new page view, so it must be set
            // before the adapter is created below.
            explicitHashtag = collection

            val articleBinding = this.articleViews

            currentArticleKey = viewModel.article.displayName

            isRtl = viewModel.article.photo?.isRightToLeft() ?: false
            articleBinding.pagePreview.setPdfDocumentController(viewModel.loader)
            ArticlePagerAdapter().also {
                articleBinding.viewPager.adapter = it
            }
            // The previous index is captured first, and the view model's index and article are
            // updated before onPageSelected runs, so that call sees the new page.
            articleBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val previous = viewModel.currentIndex
                    viewModel.currentIndex = position
                    // The page's article becomes the one the tools and the preview act on.
                    (articleBinding.viewPager.adapter as ArticlePagerAdapter).articles.getOrNull(position)?.let { viewModel.article = it }
                    this@ArticleFragment.onPageSelected(previous, position)
                }
            })
            analyticsTracker.launchSubscription(requireActivity(), viewModel.article)
            viewModel.run {
                val stateOwner = viewLifecycleOwner
                // repeatOnLifecycle restarts collection each time the view reaches STARTED and
                // cancels it when the view stops. It is scoped to viewLifecycleOwner, so it ends
                // when the view is destroyed.
                stateOwner.lifecycleScope.launch {
                    stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // Only ArticleInit states change the pager; other states pass through.
                        stateFlow.collect { state ->
                            // The pager starts on the article it was opened on.
                            if (state is ArticleInit) updateArticles(state.articles).also { articleBinding.viewPager.setCurrentItem(currentIndex, false) }
                        }
                    }
                }
                val effectOwner = viewLifecycleOwner
                effectOwner.lifecycleScope.launch {
                    effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // Each effect moves the pager, without animation, to the view model's
                        // currentIndex.
                        effectFlow.collect { index ->
                            articleBinding.viewPager.setCurrentItem(currentIndex, false)
                        }
                    }
                }
            }
        } else {
            // The view model holds no article, so the router is popped to its root instead of
            // building the reader.
            routerFragment?.popToRoot()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the presenter's popup; nothing happens if the presenter, renderer or
        // popup is null.
        articlePresenter?.articleRenderer?.popup?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners and callbacks are cleared, and the renderer's subscriptions are disposed, so
        // no view or popup calls back into the destroyed fragment.
        articlePresenter?.run {
            NewspaperOpener.clearSubscriptions()
            articleViewProvider.invoke()?.listener = null
            articleRenderer?.run {
                callbacks = null
                disposables.dispose()
                popup?.listener = null
            }
        }
    }


    inner class ArticlePagerAdapter : RecyclerView.Adapter<ArticlePagerAdapter.ArticleViewHolder>() {
        /**
         * Only updateArticles changes this list, and it then calls notifyDataSetChanged.
         */
        val articles = mutableListOf<Article>()

        override fun getItemCount(): Int = articles.size

        override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
            val article = articles[position]
            // An explicit translation argument wins; otherwise the auto-translation picks a target
            // language from the article's thumbnailUrl.
            val translation = this@ArticleFragment.translation
                ?: viewModel.autoTranslation.findTargetLanguage(article.thumbnailUrl, PreferredLanguageForHashtag.ARTICLE_DETAILS)
            with(holder.articleView) {
                bind(
                    article,
                    viewModel.service,
                    null,
                    article.layout,
                    this@ArticleFragment.mode,
                    translation
                )
                // onPageSelected finds the visible page's view through this tag.
                tag = article.rootDisplayName
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
            return ArticleViewHolder(FrameLayout(parent.context).apply {
                // Each page fills the pager (MATCH_PARENT both ways), as ViewPager2 requires.
                layoutParams = RecyclerView.LayoutParams(-1, -1)
                addView(when {
                    // The popup variant is used when ARG_POPUP is true. Both variants share the
                    // fragment's top and bottom toolbars.
                    arguments?.getBoolean(ARG_POPUP, false) ?: false -> ArticleDetailsView.PopupArticleDetailsView(
                        this@ArticleFragment.context,
                        null,
                        articleViews.toolbar,
                        articleViews.bottomToolbar,
                        viewLifecycleOwner
                    )
                    else -> com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView(
                        this@ArticleFragment.context,
                        null,
                        articleViews.toolbar,
                        articleViews.bottomToolbar,
                        viewLifecycleOwner
                    )
                }.apply {
                    // These settings are copied when the view is created, so a view keeps the
                    // hashtag that was current at that time.
                    isNewspaperMode = arguments?.getBoolean(ARG_LAYOUT, false) ?: false
                    pdfController = this@ArticleFragment.viewModel.loader
                    explicitHashtag = this@ArticleFragment.explicitHashtag
                    listener = articlePresenter
                })
            })
        }

        override fun onViewRecycled(holder: ArticleViewHolder) {
            super.onViewRecycled(holder)
            // The details view is released before its holder is reused for another article.
            holder.articleView.recycle()
        }

        inner class ArticleViewHolder(frameLayout: FrameLayout) :
            RecyclerView.ViewHolder(frameLayout) {
            /**
             * Child 0 is always the details view that onCreateViewHolder adds.
             */
            val articleView: com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView =
                frameLayout.getChildAt(0) as com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
        }
    }

    /**
     * Before the adapter is set, the list update is skipped, but the buttons are still refreshed.
     */
    internal fun updateArticles(articles: List<Article>) {
        (articleViews.viewPager.adapter as? ArticlePagerAdapter)?.let { adapter ->
            adapter.articles.clear()
            val current = viewModel.article
            if (singleArticleMode) {
                adapter.articles.add(current)
            } else {
                adapter.articles.addAll(articles)
            }
            // The whole list is replaced, so a full refresh is used.
            adapter.notifyDataSetChanged()
        }
        updatePageButtons()
    }

    internal fun onPageSelected(previous: Int, position: Int) {
        val views = articleViews
        val delta = position - previous
        val issue = viewModel.article.issueRef
        val isAnimationVisible = articleViews.bottomToolbar.translationY > 0
        // && binds tighter than ||, so the preview hides when the article has no issue, or when
        // the device is offline in TopNews or TextView mode.
        val disableAnimation = issue == null ||
            !NetworkUtils.isNetworkAvailable() && mode in arrayOf(OpenSource.TopNews, OpenSource.TextView)
        if (disableAnimation) {
            articleViews.pagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
        } else {
            val hidden = articleViews.pagePreview.visibility == View.GONE || isAnimationVisible
            // A forward move gives delta > 0; for example, previous 2 and position 3 give delta 1.
            // A zero delta or a hidden preview sets enableAnimation, which loadPage receives
            // negated.
            val enableAnimation = delta == 0 || hidden
            viewModel.service?.let { service ->
                if (viewModel.article.page != null) articleViews.pagePreview.loadPage(viewModel.article, requireNotNull(issue).getUrl(viewModel.article.page.index, service), delta > 0, enableAnimation.not())
            }
        }
        updatePageButtons()
        // The lookup and the flag reset run after the pager's next layout pass.
        views.viewPager.post {
            // The page view can be looked up only once the pager has laid it out
            articleDetailsView = views.viewPager.findViewWithTag(viewModel.article.rootDisplayName)
            navigatedByButton = false
        }
        // The tools block is rebound on each page, so its listeners always act on the page's
        // current article.
        views.articleToolsBlock.bind(
            viewModel.article,
            isBookmarked,
            object : ArticleToolsBlock.Listener {
                override fun onBookmarkClick() {
                    articlePresenter?.showArticleActions(viewModel.article)
                }

                override fun onShareClick() {
                    ShareHelper.openArticleDetails(RouterResolver.findActivity(context), viewModel.service, viewModel.article)
                }

                override fun onCommentClick() {
                    articlePresenter?.openComments(viewModel.article)
                }

                override fun onMoreClick(anchor: View) {
                    // anchor.x and anchor.y are relative to the anchor's parent, truncated to
                    // whole pixels.
                    val x = anchor.x.toInt()
                    val y = anchor.y.toInt()
                    articlePresenter?.onPopupRequested(viewModel.article, x, y, anchor)
                }

                override fun onActionsClick() {
                    val article = viewModel.article
                    articlePresenter?.articleRenderer?.openArticle(article)
                }
            }
        )
    }

    /**
     * Each button is enabled only when the index has a neighbour in its direction. With 5 items
     * left to right, index 4 disables next (4 < 4 is false) and leaves previous on; disabled
     * buttons are drawn at alpha 127 of 255.
     */
    private fun updatePageButtons() = with(articleViews) {
        bNext.let {
            val index = viewModel.currentIndex
            val enabled = when {
                isRtl -> index > 0 && index < (viewPager.adapter?.itemCount ?: 0)
                else -> index >= 0 && index < (viewPager.adapter?.itemCount ?: 0) - 1
            }
            it.isEnabled = enabled
            it.imageAlpha = if (enabled) 255 else 127
        }
        bPrevious.let {
            val index = viewModel.currentIndex
            val enabled = when {
                isRtl -> index >= 0 && index < (viewPager.adapter?.itemCount ?: 0) - 1
                else -> index > 0 && index < (viewPager.adapter?.itemCount ?: 0)
            }
            it.isEnabled = enabled
            it.imageAlpha = if (enabled) 255 else 127
        }
    }

    /**
     * The bottom banner came in [height] dp tall: the article content keeps that much bottom padding, so its end
     * scrolls clear of the banner.
     */
    private fun calculateBannerSize(height: Int, content: View) {
        // Only the bottom padding changes; it is converted from dp to pixels, and the other sides
        // keep their current values.
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, FeedViewHolderFactory.dpToPx(height))
    }

    companion object {
        /**
         * Keys into the fragment's arguments, read on each access rather than cached.
         */
        private const val ARG_POPUP = "ArticleFragment.popupKey"
        private const val ARG_LAYOUT = "ArticleFragment.newspaperMode"
        private const val ARG_TRANSLATION = "ArticleFragment.translation"
        private const val ARG_MODE = "ArticleFragment.mode"
    }
}
