/*
 * Hosts a stack of child reading screens and routes the actions raised by article popups and feed
 * layouts to the right screen or to the app router. onAttach gets the view-model factory from the
 * registry, installs a listener that calls the view model's workManager when the stack empties or
 * its first child view appears, and wires two callback objects: the ArticlePopupPresenter
 * callbacks and the view model's layoutController. Both call back into this class's methods
 * (showArticle, pushFlowFragment, openArticle, showTranslationDialog), which push children or hand
 * off to the app router. switchMode keeps the shared state, edition and service, and copies them
 * onto the view model's nativeFlow, which the callbacks and methods also read. For TopNews,
 * switchMode needs a HomeFeedFragment already on top of the stack.
 */
package com.evsanor.dravino.android.flow.base

import app.article3.BaseActivity
import app.analytics.ReadingEventListener as DownloadEvents
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.article.ArticleFragment
import app.article2.ArticleFlowFragment
import app.layout4.Article
import articles.ArticleIssue
import app.ui.autotranslate.AutoTranslateDialog
import ch.laregione.app.R
import com.google.firebase.firestore.i0_2
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.newspaperview.RenderResultConsumer
import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.collections.api.CommentRepository
import popup.ObjectHolder
import actions.FlowArgs
import app.feed.FeedViewHolderFactory
import app.di2.ComponentRegistry
import app.di2.DependencyGraph
import app.dialogs.TranslationDialog
import app.fontsettings.ListView2
import app.ui2.ArticleRouteCallback
import flowrouter.DialogCallback
import app.ui2.FragmentAddInitializer
import app.ui2.FragmentLayoutChangeListener
import app.ui2.NativeFlowViewModel
import app.homefeed2.ProfileFeedSection
import app.homefeed.BookmarksFragment
import homefeed.FeedModeFragment
import app.homefeed.SearchFragment as SearchResultsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlin.math.min
import app.model2.TimedLabel
import app.download.Issue
import app.navigation.Router
import app.core.NetworkUtils
import openbook.NewspaperOpener
import openbook.OrderController
import app.article.popup.CommentsThreadListener
import app.article.popup.OpenSource
import app.article.popup.TranslationHost
import app.cache.core.SearchEvent
import app.layout.MultiHandler
import app.social.Comment
import app.social.IssueFilter
import app.bridge.DispatchRunnable
import app.homefeed3.AnalyticsEvent
import app.homefeed3.HomeFeedFragment
import app.resourcedownload.TranslationLanguages
import unnamed.DispatchCallback

open class FlowRouterFragment : RouterFragment() {

    /**
     * Created on first access through the viewModels delegate, which reads viewModelProvider at
     * that moment, so nothing may touch it before onAttach assigns the factory.
     */
    private val viewModel: NativeFlowViewModel by viewModels { viewModelProvider }

    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned only in the SmartFlow branch of switchMode and never cleared, so once set it keeps
     * deciding which service switchMode picks in every later mode.
     */
    var edition: Issue? = null
    /**
     * Recomputed at the end of every switchMode; onRestrictionsLoaded reads it with !!, so it
     * relies on switchMode having run first.
     */
    var service: Service? = null
    /**
     * Disposed in onDestroy together with the opener's subscriptions.
     */
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must stay before the first flowViewModel access below, because that access creates the
        // view model with this factory.
        viewModelProvider = (ComponentRegistry.RegistryHolder.INSTANCE as DependencyGraph).viewModelFactory.get()

        // Runs the workManager's r() in two cases: when a detach leaves the stack with no
        // children, and when a view is created while exactly one child is present.
        addBackStackListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (getChildFragments().isEmpty()) {
                    flowViewModel.workManager?.r()
                }
            }

            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (getChildCount() == 1) {
                    flowViewModel.workManager?.r()
                }
            }
        })

        // A new presenter is made on each attach and replaces any earlier one on the view model;
        // the callbacks below are bound to it.
        flowViewModel.nativeFlow = ArticlePopupPresenter(context)
        flowViewModel.nativeFlow?.callbacks = object : ArticlePopupPresenter.ArticlePopupCallbacks {
            override fun onError(articleId: String) {
                // Redraws every child after an error: flow lists rebind their adapters, and
                // article screens show their current article again with the same stored arguments.
                for (fragment in getChildFragments()) {
                    when (fragment) {
                        is FlowFragment -> fragment.recyclerView?.adapter?.notifyDataSetChanged()
                        is ArticleFragment -> fragment.articleDetailsView?.let { view ->
                            view.showArticle(view.shownArticle, view.shownService, view.shownOptions, view.shownExtras, view.shownMode, view.shownState)
                        }
                    }
                }
            }

            // Mode of the topmost FlowFragment, or null when the stack holds none.
            override fun getPopupService(): OpenSource? {
                return getTopFlowFragment()?.mode
            }

            // The repository behind the top flow list's adapter, or null when there is no flow
            // fragment or adapter.
            override fun getSharedObject(): Any? {
                return getTopFlowFragment()?.getFeedAdapter()?.repository
            }

            override fun onRestrictionsLoaded(searchParams: SearchEvent) {
                pushFlowFragment(SearchResultsFragment(service!!, searchParams))
            }

            override fun onRelatedClicked(article: Article, source: View) {
                showTranslationDialog(article)
            }

            // Checked in order: a required login opens sign-in; any known mode other than
            // SmartFlow opens the article's whole issue; SmartFlow or no mode shows the article
            // inside the flow.
            override fun onArticleShared(article: Article) {
                when {
                    flowViewModel.appConfiguration.userInfo.loginRequired -> Router.openSignIn(pageController, this@FlowRouterFragment.context)
                    currentMode != OpenSource.SmartFlow && currentMode != null -> {
                        val issue = article.issueRef
                        val id = issue?.issueId
                        val info = NewspaperInfo().also {
                            // The title is the first four characters of the issue id, e.g.
                            // "ABCD_77" gives "ABCD". A non-empty id shorter than four characters
                            // makes substring throw.
                            it.title = if (!TextUtils.isEmpty(id)) id!!.substring(0, 4) else null
                            it.date = ArticleIssue.parseDate(id)
                            it.edition = article.headline
                        }
                        // Asks the opener to refresh the issue, open it once it is ready, start at
                        // the article and treat the open as coming from the flow.
                        val op: OrderController.OpenOptions = OrderController.OpenOptions(info)
                        op.openWhenReady = true
                        op.refresh = true
                        op.openAtArticle = true
                        op.fromFlow = true
                        NewspaperOpener.loadAndOpen(Router.RouterResolver.findActivity(this@FlowRouterFragment.context) as BaseActivity?, op, null)
                    }
                    else -> showArticle(article, false, true)
                }
            }

            // The workManager is told with keepIn false and forward true. In SmartFlow,
            // showArticle(null, …) then falls back to the view model's current article and pops
            // the stack to its root.
            override fun onArticleOpened(article: Article?) {
                flowViewModel.workManager?.q(article, false, true)
                if (getPopupService() == OpenSource.SmartFlow) {
                    showArticle(null, false, false)
                }
            }
        }

        // Receives the actions from the feed layouts and sends each one to a page, a popup or a
        // pushed child.
        viewModel.layoutController = object : ListView2 {

            override fun showNewspaperInfo(newspaperInfo: NewspaperInfo) {
                // Unlike onArticleShared, this opens the issue without positioning at an article.
                val op = OrderController.OpenOptions(newspaperInfo).also { options ->
                    options.openWhenReady = true
                    options.refresh = true
                }
                NewspaperOpener.loadAndOpen(Router.RouterResolver.findActivity(context) as BaseActivity?, op, null)
            }

            override fun onOpen(article: Article) {
                Router.openArticleDialog(dialogRouter, article)
            }

            override fun dismiss() {
                Router.openSignIn(pageController, context)
            }

            override fun onDelete(article: Article) {
                flowViewModel.nativeFlow?.openArticle(article)
            }

            override fun showHomeFeed(section: HomeFeedSection) {
                // Section types handled: 0 opens the top-news flow feed, 4 the readers-choice flow
                // feed, 6 the plain home feed, and 7 a profile feed shown in a pushed bookmarks
                // screen. Any other type is ignored.
                when (section.type) {
                    0 -> pageController.openFlowHomeFeed(this@FlowRouterFragment, section, "topnews")
                    7 -> {
                        val id = section.id
                        // The id must contain "_" followed by a number. For "prof_42_x", split
                        // gives "42", so the label's value is 42. Otherwise indexing or toLong
                        // throws.
                        val profileFeedSection = ProfileFeedSection(
                            service,
                            TimedLabel(id.split("_").toTypedArray()[1].toLong(), section.title)
                        )
                        val bookmarksFragment = BookmarksFragment()
                        bookmarksFragment.arguments = bundleOf(
                            "hasBackNavigation" to true,
                            "profile" to null,
                            "selected_collection" to null,
                            "collections" to null
                        )
                        pushFlowFragment(bookmarksFragment)
                        // Commits the push right away so the bookmarks screen has its view,
                        // toolbar and list before the adapter and title are set below.
                        childFragmentManager.executePendingTransactions()
                        bookmarksFragment.adapter = bookmarksFragment.createAdapter(profileFeedSection)
                        // Tablets show the profile label as the toolbar title; phones show it in
                        // the spinner.
                        if (bookmarksFragment.isTabletLayout) {
                            bookmarksFragment.mToolbarTitle.text = profileFeedSection.monitorInfo.label.toString()
                            bookmarksFragment.updateToolbar()
                        } else {
                            bookmarksFragment.setSpinnerText(profileFeedSection.monitorInfo.label.toString())
                        }
                        bookmarksFragment.recyclerView?.adapter = bookmarksFragment.getFeedAdapter()
                    }
                    6 -> pageController.openHomeFeed(this@FlowRouterFragment, section)
                    4 -> pageController.openFlowHomeFeed(this@FlowRouterFragment, section, "readerschoice")
                }
            }

            override fun onSelect(article: Article) {
                // Passing null keeps openArticle's default router choice; the article opens in
                // whatever mode the top child has.
                openArticle(null, article, null, currentMode)
            }

            override fun showMenu(article: Article, source: View) {
                // Anchors the popup to the tapped view at offset 0,0.
                flowViewModel.nativeFlow?.showPopup(0, 0, source, article, true)
            }

            override fun showMessage(systemMessageInfo: String?, article: Article?) {
                flowViewModel.nativeFlow?.openInReader(article, systemMessageInfo, false)
            }

            override fun onDownload(art: Article?) {
                val fragment = ArticleFlowFragment().apply {
                    this.article = art
                }
                pushFlowFragment(fragment)
            }

            override fun onOpenSection(issue: Article?, comment: Comment?) {
                // Offline, only a long toast is shown. Online, the workManager gets the call only
                // when a comment is present.
                val isConnected = NetworkUtils.isConnected()
                if (!isConnected) {
                    Toast.makeText(this@FlowRouterFragment.context, DraviNoApp.getExistingInstance().appContext.getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show()
                }
                if (isConnected && comment != null) {
                    flowViewModel.workManager?.u(issue, comment)
                }
            }

            override fun setLoading(loading: Boolean) {
                // only makes sure the view model exists
                flowViewModel
            }

            override fun refresh() {
                // rootBackEnabled is the constant true, so both branches end in handleBack
                // whatever the child count is.
                if (getChildCount() > 1) handleBack()
                else if (rootBackEnabled) handleBack()
            }

            override fun onViewAction(action: IssueFilter?, anchor: View) {
                flowViewModel.nativeFlow?.showRelatedPopup(action, anchor)
            }

            // Sign-in over this flow: what dismiss() above opens.
            override fun requestSignIn() = dismiss()

            // A gift card opens its campaign page over this flow, as the other pages above open.
            override fun getStartHandler() = ListView2.StartHandler { gift ->
                pageController.openGiftPage(dialogRouter, bundleOf("id" to gift.campaignId))
            }

        }
    }

    val flowViewModel: NativeFlowViewModel
        get() = viewModel

    /**
     * Clears the opener's subscriptions as well as this fragment's own disposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        NewspaperOpener.clearSubscriptions()
        disposables.dispose()
    }

    val rootBackEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnLayoutChangeListener(FragmentLayoutChangeListener(this))
        // Opened in top-news mode (a news_feed link): the home feed from the linked article, on top
        // before the mode is switched, as TopNews needs.
        if (savedInstanceState == null && arguments?.getString("mode") == OpenSource.TopNews.name) {
            // Only on a fresh start: after recreation the child fragment manager restores the
            // pushed feed by itself. A missing articleId is passed on as null.
            val articleId = arguments?.getString("articleId")
            pushFlowFragment(HomeFeedFragment().apply { arguments = bundleOf("HomeFeedFragment.inject_article_id" to articleId) })
            childFragmentManager.executePendingTransactions()
            switchMode(OpenSource.TopNews, ObjectHolder<Any?>())
        }
    }

    /**
     * First hides the soft keyboard of whatever view has focus. It then asks the workManager to
     * show the given article, or the view model's current article when it is null, and finally
     * pops back to the root.
     */
    fun showArticle(article: Article?, keepIn: Boolean, forward: Boolean) {
        requireActivity().currentFocus?.let { v ->
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
        flowViewModel.workManager?.q(article
                ?: flowViewModel.currentArticle, keepIn, forward)
        resetNavigation()
    }

    /** Takes the router back to its root screen, so the flow shows the article it moved to. */
    fun resetNavigation() = popToRoot()

    /**
     * Follows the topmost child. Flow, article and feed-mode screens report their own mode; any
     * other top child, or an empty stack, gives null.
     */
    val currentMode: OpenSource? get() = getTopBaseFragment()?.let { fragment ->
        when (fragment) {
            is FlowFragment -> fragment.mode
            is ArticleFragment -> fragment.mode
            is FeedModeFragment -> fragment.mode
            else -> null
        }
    }

    /**
     * Searches from the top, so a FlowFragment can be found even with other kinds of screens above
     * it.
     */
    fun getTopFlowFragment(): FlowFragment? {
        return getChildFragments().lastOrNull { it is FlowFragment } as FlowFragment?
    }

    /** Opens the flow in [mode] for what [args] carry: the smart flow's issue becomes the edition (see switchMode). */
    fun open(mode: OpenSource, args: FlowArgs) {
        switchMode(mode, ObjectHolder<Issue?>(args.item))
    }

    /**
     * Applies the mode-specific step first and then always recomputes service and copies it to
     * nativeFlow. The holder's value must match the mode: an Issue for SmartFlow, or a String
     * collection id or nothing for Bookmarks.
     */
    fun switchMode(mode: OpenSource, holder: ObjectHolder<*>) {
        when (mode) {
            OpenSource.SmartFlow -> {
                // Throws ClassCastException when the holder carries something other than an Issue
                // or null.
                edition = holder.value as Issue?
                flowViewModel.nativeFlow?.libraryItem = edition
            }
            OpenSource.TopNews -> {
                // The top child must already be a HomeFeedFragment, otherwise this throws.
                val topNews = getTopBaseFragment() as? HomeFeedFragment ?: throw NullPointerException()
                topNews.viewModel.sendAction(AnalyticsEvent.Empty)
            }
            OpenSource.Bookmarks -> {
                val profile = MultiHandler.currentService()?.userInfo?.userProfileId
                // The collection a channel link names (the holder's bookmark id), else all the bookmarks.
                val collection = (holder.value as? String)?.let { id -> Collection().also { it.collectionId = id } } ?: Collection().also { col ->
                    col.collectionId = "all"
                    col.name = "All"
                    col.type = 1
                }
                val topFragment = getTopBaseFragment()
                if (service == null) {
                    service = MultiHandler.currentService()
                    flowViewModel.nativeFlow?.service = service
                }
                val bookmarksFragment = BookmarksFragment().apply {
                    arguments = bundleOf(
                            "hasBackNavigation" to false,
                            "profile" to profile,
                            "selected_collection" to collection,
                            "collections" to emptyList<Collection>()
                    )
                }
                // When a bookmarks screen is already on top it is swapped out, so switching
                // collections does not stack bookmarks screens.
                if (topFragment is BookmarksFragment) replaceFragment(bookmarksFragment)
                else addFragment(bookmarksFragment)
                // Reports the shown collection, including the "all" fallback, to analytics.
                DraviNoApp.getExistingInstance().analytics.showCollection(requireActivity(), collection)
            }
            else -> { /* Do nothing */ }
        }

        // With an edition, the service is looked up by the edition's service name, with a default
        // when no service has that name. Without one it is the currently selected service. This
        // replaces whatever the Bookmarks branch stored.
        service = when {
            edition != null -> {
                DraviNoApp.getExistingInstance().serviceManager.findByNameOrDefault(edition?.serviceName)
            }
            else -> MultiHandler.currentService()
        }
        flowViewModel.nativeFlow?.service = service
    }

    fun downloadArticle(src: TranslationLanguages.Language?, dst: TranslationLanguages.Language?, r: DispatchRunnable?) {
        // Both languages must be non-null, or the !! throws before any prompt appears. The
        // runnable and this fragment go to the dialog's callback.
        AutoTranslateDialog().showPrompt(requireContext(), AutoTranslateDialog.LocalePair(src!!, dst!!), DownloadEvents.OfflineTarget.DOWNLOADED_ARTICLE, DialogCallback(r, this))
    }

    fun pushFlowFragment(fragment: FlowFragment) {
        // Every flow push goes through the same initializer, so pushed screens are set up in one
        // way.
        addFragment(fragment, func = FragmentAddInitializer)
    }

    fun openArticle(router: RouterFragment?, article: Article, dst: TranslationLanguages.Language?, mode: OpenSource?) {
        val fragment = getTopFlowFragment()
        // Falls back to the page controller's repository when no flow fragment or adapter list
        // exists, and to a new read-later section when that is null too.
        var sharedList = fragment?.getFeedAdapter()?.repository
        if (fragment == null || sharedList == null) {
            sharedList = flowViewModel.pageController?.repository ?: i0_2.createReadLaterSection()
        }
        with(sharedList.articles) {
            // An article that is already in the list is left where it is (index -1). Otherwise it
            // goes right after the last article on its own page or the page before. With pages
            // [1,2,2,5] and the article on page 3, the last match is at 2, so it is inserted at 3.
            // With no match, indexOfLast gives -1, so it goes to the front.
            val index = if (contains(article)) -1 else {
                val currentStamp = article.page.index
                indexOfLast { it.page.index == currentStamp || it.page.index == currentStamp - 1 } + 1
            }
            if (index >= 0) add(index, article)
        }

        val appRouter = DraviNoApp.getExistingInstance().router
        // Uses the given router, or the main activity's parent router when none is passed; that
        // can still be null.
        val routerFrag = router ?: activityAsMain?.parentRouterFragment
        // The text-view flag is derived from the mode, and the list that was just updated is
        // passed on as the article's neighbours.
        appRouter.openArticlePage(routerFrag, dst, mode, mode == OpenSource.TextView, false, article, flowViewModel.controller, sharedList)
    }

    fun showComments(article: Article?, comment: Comment) {
        // Nothing happens when there is no presenter or it gives no popup. The thread view gets a
        // light theme no matter what the surrounding theme is.
        flowViewModel.nativeFlow?.createPopup(article, null)?.also { popup ->
            val themedContext: Context = ContextThemeWrapper(popup.context, R.style.Theme_Dravino_Light_DarkActionBar)
            val commentsThreadView = CommentsThreadView(themedContext, null)
            popup.contentView = commentsThreadView
            commentsThreadView.setListener(CommentsThreadListener(popup))
            with(popup) {
                // When the check passes, the popup is a centered box as wide as the smaller of
                // 700dp and the shorter screen side. For example, at density 2 on a 1080x1920
                // screen, 1400 vs 1080 gives 1080 px. Otherwise it fills the screen.
                if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                    val size: Point = FeedViewHolderFactory.getScreenSize(popup.context)
                    width = min(FeedViewHolderFactory.dpToPx(700), min(size.x, size.y))
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                else {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // The popup's context must lead to an activity, or the !! throws; the popup is
                // anchored to that activity's content view.
                showAtLocation(Router.RouterResolver.findActivity(popup.context)!!.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
            }
            // The popup's service must be non-null and article must not be null, or the !! calls
            // below throw.
            val service = popup.service
            commentsThreadView.service = service
            commentsThreadView.article = article!!
            commentsThreadView.showLoading()
            // Results are handled on the main thread, and the subscription is kept in the thread
            // view's own disposables, so the view, not this fragment, owns its lifetime.
            commentsThreadView.repository.loadComments(service!!, article).observeOn(AndroidSchedulers.mainThread()).subscribe(RenderResultConsumer(2, commentsThreadView, comment), DispatchCallback(commentsThreadView, 14))
                .also { commentsThreadView.disposables.add(it) }
        }
    }

    /**
     * Builds an extra "original language" entry only when the top child can report a translation.
     * That entry goes with the dialog and with the route callback that handles the choice.
     */
    fun showTranslationDialog(article: Article?) {
        val fragment = getTopBaseFragment()
        var translated: TranslationLanguages.Language? = null
        if (fragment is TranslationHost && article != null) {
            // thumbnailUrl is used here as the article's language code; it is passed to Locale
            // below.
            val src = article.thumbnailUrl
            val transIso = (fragment as TranslationHost).getTranslatedLanguageIso()
            // An "original language" entry is offered only when the top fragment shows a
            // translation differing from the article's own language, or in text view mode.
            if ((!transIso.isNullOrEmpty() && transIso != src) || currentMode == OpenSource.TextView) {
                // The label is the language's display name followed by the show_original string in
                // parentheses; for "de" in an English locale it begins "German (".
                translated = TranslationLanguages.Language(src, Locale(src).displayName + String.format(" (%s)", getString(R.string.show_original)), arrayOf<String>())
            }
        }
        TranslationDialog(context, translated).apply {
            themeStyle = R.style.Theme_Dravino_Info_Dialog_Alert
            this.article = article
            viewMode = currentMode
            page = edition
            listener = ArticleRouteCallback(this@FlowRouterFragment, article, translated)
        }.showTranslationDialog()
    }

    /**
     * The popup always sees the result first. After that, a result for request 30001 that carries
     * a URI is uploaded as an attachment, but only when the top child's view holds an
     * AddCommentView under that id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        flowViewModel.nativeFlow?.popup?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30001 && data != null && data.data != null) {
            val fragment = getTopBaseFragment()
            val addCommentView = fragment?.view?.findViewById<View>(R.id.add_comment_view)
            if (addCommentView is AddCommentView) addCommentView.uploadAttachment(data.data!!)
        }
    }
}
