package app.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.widget.Toast
import app.homefeed.BookmarksFragment
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.DraviNoApp
import app.auth2.DeviceAuthController
import ch.laregione.app.R
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import comments.CommentsListener
import app.config.AppConfig
import core.DefaultTransitionAction
import app.core.ServiceReachability
import devicemanagement.DeviceManagementFragment as AuthorizationFragment
import app.download.Issue
import fragments.FragmentFactory
import app.feed.FeedViewHolderFactory
import app.gifts.GiftedIssueCampaignFragment
import app.homefeed2.ArticleListProvider
import app.homefeed2.ArticleCollectionCache
import app.dialogs.BookmarkEditDialog
import app.pdfcache.PdfDocumentController
import app.article.popup.OpenSource
import app.publications2.SearchFragment
import timber.log.Timber
import app.storage2.applyScaleOrSlideTransition
import app.resourcedownload.TranslationLanguages.Language
import app.article.ArticleDetailsFragment
import app.article2.ArticleFlowFragment
import app.webviewer.BaseController
import app.webviewer.BaseDialogFragment
import app.webviewer.WebViewerFragment
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import app.layout4.Article as ArticleAlias

/**
 * Controls the UI and screen navigation.
 */
abstract class Router(
    val context: Context,
    val serviceManager: ServiceManager,
    val serviceReachability: ServiceReachability,
    val fragmentFactory: FragmentFactory,
    val appConfiguration: AppConfig
) {
    companion object {
        fun openTopNewsfeed(router: Router, fragment: RouterFragment?, mode: String = "TopNews") =
            router.openNewsfeed(fragment, mode)

        fun openNewOrderWithOptions(
            router: Router,
            fragment: RouterFragment?,
            cid: String?,
            serviceName: String?,
            date: String?,
            forceDownload: Boolean,
            requestForResult: Int,
            title: String? = null,
            subscribeButtonEnabled: Boolean = true,
            editionMode : Boolean = false,
            reloadCatalog: Boolean = false
        ) {
            val requestCode = if (requestForResult == -1) null else requestForResult
            val bundle = bundleOf(
                "new_order_cid" to cid,
                "subscribe_button_enabled" to subscribeButtonEnabled,
                "service_name" to serviceName,
                "new_order_date" to date,
                "forceDownload" to forceDownload,
                "requestForResult" to requestCode,
                "title" to title,
                "edition_mode" to editionMode,
                "reloadCatalog" to reloadCatalog
            )

            val fragmentForOpen =
                if (router.appConfiguration.catalogSettings.newOrderEnabled) {
                    router.fragmentFactory.createNewOrderFormNew(bundle)
                } else {
                    router.fragmentFactory.createNewOrderFormLegacy(bundle)
                }
            fragment?.replaceFragment(fragmentForOpen)
        }

        fun openPublicationsCatalog(
            router: Router,
            fragment: RouterFragment?,
            filter: NewspaperFilter,
            filterEnabled: Boolean,
            favoritesEnabled: Boolean
        ) {
            val fragmentForOpen = router.fragmentFactory.createPublicationsList(
                filter,
                filterEnabled,
                favoritesEnabled,
                false
            )
            fragment?.addFragment(fragmentForOpen, false)
        }

        fun openCatalog(
            router: Router,
            fragment: RouterFragment?,
            filter: NewspaperFilter?,
            hasFilters: Boolean
        ) {
            router.openCatalogWithQuery(fragment, filter, hasFilters, "")
        }

        fun openReaderDefault(router: Router, fragment: RouterFragment?) {
            return router.openReader(fragment, null, false)
        }

        fun openArticleDialog(fragment: RouterFragment?, article: ArticleAlias?) {
            if (article == null) return

            fragment?.let {
                val frgm = ArticleDetailsFragment()
                frgm.article = article
                fragment.addFragment(frgm, configure = { applyScaleOrSlideTransition() })
            }
        }

        fun createIssueBundle(
            issueTitle: String?,
            cid: String?,
            date: String?,
            openBackpageview: Boolean,
            serviceName: String?
        ) = Bundle().apply {
            putString("issue_title", issueTitle)
            putString("issue_cid", cid)
            putString("issue_date", date)
            putString("issue_service_name", serviceName)
            putBoolean("issue_back_pageview", openBackpageview)
        }

        fun hasOpenDialog(fragment: RouterFragment?): Boolean {
            fragment?.getChildFragments()?.forEach { childFragment ->
                if (childFragment::class.java == SearchFragment::class.java) {
                    return true
                }
            }
            return false
        }

        fun openSearchDefault(router: Router, fragment: RouterFragment?) {
            router.openSearchFragment(fragment, "")
        }

        /*
        * Open the url in external browser. If errors occur it will be logged.
        * */
        fun openInBrowser(context: Context?, url: String) {
            context?.run {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    Timber.tag("launchExternalBrowser")
                    Timber.d(e)
                }
            }
        }

        fun openPopupArticle(
            router: Router,
            fragment: RouterFragment?,
            startLanguage: Language? = null,
            article: ArticleAlias?,
            provider: ArticleListProvider?
        ) {
            router.openArticlePage(
                flowRouterFragment = fragment,
                translationLanguage = startLanguage,
                source = null,
                requestFullSize = false,
                isFromLibrary = false,
                record = article,
                initialPageToLoad = null,
                listProvider = provider
            )
        }

        /**
         * Opens the sign-in dialog in the dialog router of the screen that [context] belongs to;
         * nothing opens when no router hosts it.
         */
        fun openSignIn(router: Router, context: Context?) {
            router.openAuthorizationDialog(RouterResolver.findParentRouterFragment(context))
        }

        /** Opens My Library among the screens that [context] belongs to; nothing opens when no router hosts them. */
        fun openLibrary(router: Router, context: Context?) {
            router.openLibrary(RouterResolver.findCurrentRouterFragment(context), null)
        }

        fun openIssuesFromContext(router: Router, context: Context) {
            val rootFragment =
                RouterResolver.findParentRouterFragment(context)
            router.openIssuesFragment(rootFragment, false, false, null)
        }

        /** Tells the reader that an article has no comments (and none can be written here). */
        fun openNoComments(router: Router, context: Context) {
            router.showEmptyComments(context)
        }
    }

    /**
     * Finds the router host and its router fragments for a context.
     */
    object RouterResolver {
        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            if (context is Activity) {
                return context
            }
            return if (context is ContextWrapper) findActivity(context.baseContext) else null
        }

        @JvmStatic
        fun findParentRouterFragment(context: Context?): RouterFragment? {
            val host = findRouterHost(context)
            return host?.getParentRouterFragment()
        }

        @JvmStatic
        fun findCurrentRouterFragment(context: Context?): RouterFragment? {
            val host = findRouterHost(context)
            return host?.getRouterFragment()
        }

        @JvmStatic
        fun findRouterHost(context: Context?): RouterHost? {
            if (context is RouterHost) {
                return context
            }
            return if (context is ContextWrapper) findActivity(context.baseContext) as? RouterHost else null
        }
    }

    val sharedObjects = HashMap<Int, Any>()

    /** The activity in front, as the screens report it when they attach. */
    private var currentActivity: WeakReference<Activity>? = null

    /** Remembers the activity in front; screens opened without a router fragment go there. */
    fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    /**
     * Opens [fragment] as a screen on top of the main router of the activity in front; nothing
     * opens while no activity with a router is in front.
     */
    fun openFragment(fragment: BaseController) {
        RouterResolver.findCurrentRouterFragment(currentActivity?.get())?.addFragment(fragment, true)
    }

    /**
     * Has the screens open in the main router of the activity in front reload what they show
     * (those that can: app.account.Updatable), on the main thread.
     */
    fun refresh() {
        val activity = currentActivity?.get() ?: return
        val router = RouterResolver.findCurrentRouterFragment(activity) ?: return
        activity.runOnUiThread {
            router.getChildFragments().filterIsInstance<app.account.Updatable>().forEach { it.update() }
        }
    }

    /**
     * Goes back on the main router of the activity in front to the topmost screen of class [cls],
     * which stays; nothing happens when no such screen is open.
     */
    fun unwindTo(cls: Class<out Fragment>) {
        val router = RouterResolver.findCurrentRouterFragment(currentActivity?.get()) ?: return
        val target = router.getChildFragments().filterIsInstance<BaseController>().lastOrNull { cls.isInstance(it) } ?: return
        if (!router.childFragmentManager.isStateSaved) {
            router.childFragmentManager.popBackStack(target.instanceId, 0)
        }
    }

    /**
     * Opens the text flow of an issue in [fragment]: [args] as made by [createIssueBundle] (with
     * "issue_article_id" for the article to start at); [requestCode] comes back with its result.
     */
    fun openFlow(fragment: RouterFragment?, args: Bundle, requestCode: Int) {
        args.putInt("requestForResult", requestCode)
        val fragmentForOpen = ArticleFlowFragment().apply {
            arguments = args
        }
        fragment?.addFragment(fragmentForOpen)
    }

    /**
     * Shows [article] over the screen of [activity], in its dialog router (or its main router
     * when it has no dialog router), as the article page opened from a reader.
     */
    fun showArticle(
        activity: Activity,
        article: ArticleAlias?,
        translationLanguage: Language?,
        fromReader: Boolean,
        listProvider: ArticleListProvider?
    ) {
        val fragment = RouterResolver.findParentRouterFragment(activity)
            ?: RouterResolver.findCurrentRouterFragment(activity)
        openArticlePage(fragment, translationLanguage, OpenSource.TextView, false, fromReader, article, null, listProvider)
    }

    /** Opens [article] with the feed [listProvider] it was chosen from, for swiping to the next ones. */
    fun openArticle(
        fragment: RouterFragment?,
        translationLanguage: Language?,
        article: ArticleAlias,
        listProvider: ArticleListProvider?
    ) {
        openArticlePage(fragment, translationLanguage, null, false, false, article, null, listProvider)
    }

    /**
     * Opens the bookmark collections dialog of [article] over [fragment]'s screen, where the reader
     * adds it to collections or takes it out of them; [collectionCache] is the screen's list of the
     * reader's saved articles.
     */
    fun showCollectionsDialog(fragment: RouterFragment?, article: ArticleAlias, collectionCache: ArticleCollectionCache<*>) {
        val context = fragment?.context ?: return
        BookmarkEditDialog(context, serviceManager.defaultService, null, article.selected, article).show()
    }

    /** Opens the RSS channel picker; the chosen channel comes back as the "channels" result (SELECTED_CID). */
    fun showRssChannelPicker(fragment: RouterFragment?, args: Bundle?) {
        val dialog = fragmentFactory.createChannelsFragment(args)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                dialog.show(it, "ChannelsFragment")
            }
        } else {
            fragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /** Opens the collections picker; the chosen collection comes back as the "collections" result. */
    fun showCollectionsPicker(fragment: RouterFragment?, args: Bundle?) {
        val dialog = fragmentFactory.createCollectionsDialog(args)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                dialog.show(it, "CollectionsDialog")
            }
        } else {
            fragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /** The menu button of the multiple-RSS home page: its collections are picked from the collections picker. */
    fun navigate(fragment: RouterFragment?) = showCollectionsPicker(fragment, Bundle())

    open fun openNothing(fragment: RouterFragment?) {
    }

    /**
     * Application default screen. Will be opened on start and on logout.
     */
    abstract fun openHome(fragment: RouterFragment?)

    /**
     * Opens home feed.
     */
    abstract fun openHomeFeed(fragment: RouterFragment?, data: HomeFeedSection?)

    /**
     * Open flow home feed (new home feed)
     */
    abstract fun openFlowHomeFeed(
        fragment: FlowRouterFragment?,
        data: HomeFeedSection?,
        transitionName: String?
    )

    /**
     * Opens newsfeed.
     * @param mode - the mode of Newsfeed tab
     */
    abstract fun openNewsfeed(fragment: RouterFragment?, mode: String = "TopNews")

    /**
     * Opens a collection by its id.
     */
    abstract fun openCollection(fragment: RouterFragment?, collectionId: String?)

    /**
     * Opens a collection.
     */
    abstract fun openCollection(
        fragment: RouterFragment?,
        collectionId: String?,
        collection: Collection?,
        title: String?
    )

    /**
     * Opens an article.
     */
    abstract fun openArticle(fragment: RouterFragment?, article: ArticleAlias)

    /**
     * Opens a webview in modal window.
     */
    abstract fun openArticlePage(
        flowRouterFragment: RouterFragment?,
        translationLanguage: Language?,
        source: OpenSource?,
        requestFullSize: Boolean,
        isFromLibrary: Boolean,
        record: ArticleAlias?,
        initialPageToLoad: PdfDocumentController?,
        listProvider: ArticleListProvider?
    )

    /**
     * Opens reader.
     * @param requestCode - if > -1, can be used to indicate that result is needed.
     */
    abstract fun openReader(fragment: RouterFragment?, requestCode: Int?, startNew: Boolean)

    /**
     * Returns the default intent.
     */
    abstract fun createDefaultIntent(): Intent

    /**
     * Opens authorization page, or the manage devices web page when it is configured.
     */
    fun openAuthorizationPage(
        fragment: RouterFragment?,
        args: Bundle?,
        isSdkAtLeastThree: Boolean
    ): AuthorizationFragment? {
        val oemBuildParams = appConfiguration.oemBuildParams
        val manageDevicesUrl = oemBuildParams.manageDevicesUrl
        val useManageDevicesUrl = oemBuildParams.useManageDevicesUrl
        if (useManageDevicesUrl && manageDevicesUrl.isNotEmpty()) {
            val bundle = bundleOf(
                "WEB_URL" to manageDevicesUrl
            )
            openWebPage(fragment, bundle)
            return null
        } else {
            val fragmentForOpen = AuthorizationFragment().apply {
                arguments = args
            }
            if (FeedViewHolderFactory.isSdkAtLeastThree() && isSdkAtLeastThree) {
                fragment?.childFragmentManager?.let {
                    fragmentForOpen.show(
                        it,
                        "AuthorizationFragment"
                    )
                }
            } else {
                fragment?.replaceFragment(fragmentForOpen, null, DefaultTransitionAction.instance)
            }
            return fragmentForOpen
        }
    }

    /**
     * Opens Personal information page.
     */
    fun openPersonalInfoFragment(fragment: RouterFragment?, args: Bundle?) {
        val fragmentForOpen = fragmentFactory.createEditPersonalInfo(args)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                fragmentForOpen.show(
                    it,
                    "EditPersonalInfoFragment"
                )
            }
        } else {
            fragment?.replaceFragment(fragmentForOpen, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens the comments of an article.
     */
    fun openCommentsDialog(
        context: Context,
        article: ArticleAlias,
        commentId: String?,
        reply: Boolean,
        listener: CommentsListener?
    ) {
        val fragmentForOpen = fragmentFactory.createComments(article, commentId, reply)
        fragmentForOpen.host = listener
        val fragment = RouterResolver.findParentRouterFragment(context)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                fragmentForOpen.show(
                    it,
                    "CommentsFragment"
                )
            }
        } else {
            fragment?.replaceFragment(fragmentForOpen, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens Consent dialog
     */
    fun openEmailConsentDialog(fragment: RouterFragment?, source: BaseDialogFragment?) {
        val fragmentForOpen = fragmentFactory.createEmailConsentDialog().apply {
            source?.let {
                listenerRef = WeakReference(it)
                this.source = it.source
            }
        }
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                fragmentForOpen.show(
                    it,
                    "EmailConsentFragment"
                )
            }
        } else {
            fragment?.replaceFragment(fragmentForOpen, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens authorize dialog.
     */
    fun openAuthorizationDialog(fragment: RouterFragment?) {
        val dialog = fragmentFactory.createAuthorizationFragment(null)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                dialog.show(
                    it,
                    "AuthorizationFragment"
                )
            }
        } else {
            fragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens alert with payment options.
     */
    open fun openPaymentOptions(fragment: RouterFragment?, args: Bundle?) {
        val dialog = fragmentFactory.createPaymentOptionsDialog(args)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                dialog.show(
                    it,
                    "PaymentOptionsFragment"
                )
            }
        } else {
            fragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens default registration alert.
     */
    fun openRegistrationDialog(fragment: RouterFragment?) {
        val dialog = fragmentFactory.createPushNotificationsBanner()
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                dialog.show(it, null)
            }
        } else {
            fragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens registration form.
     * @param requestCode - if > -1, can be used to indicate that result is needed.
     */
    open fun openRegistrationFragment(flowRouterFragment: RouterFragment?, args: Bundle?, requestCode: Int) {
        var bundle = args
        if (requestCode != -1) {
            bundle = bundle ?: Bundle()
            bundle.putInt("requestForResult", requestCode)
        }
        val dialog = fragmentFactory.createRegistrationFragment(bundle)

        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            flowRouterFragment?.childFragmentManager?.let {
                dialog.show(
                    it,
                    "RegistrationFragment"
                )
            }
        } else {
            flowRouterFragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens payment
     * @param requestCode - if > -1, can be used to indicate that result is needed.
     */
    fun openPaymentDialog(
        fragment: RouterFragment?,
        args: Bundle,
        requestCode: Int
    ) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode)
        }
        val dialog = fragmentFactory.createPaymentFragment(args)
        fragment?.addFragment(dialog, configure = { applyScaleOrSlideTransition() })
    }

    /**
     * Opens the radio (read aloud) in [fragment]: the issue of [args] as made by [createIssueBundle] (with
     * "issue_article_id" or "issue_page" to start at), or the shared articles of [createSharedObjectBundle];
     * [requestCode] > -1 asks for a result.
     */
    fun openRadio(fragment: RouterFragment?, args: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode)
        }
        fragment?.addFragment(fragmentFactory.createRadio(args))
    }

    /**
     * Opens authorization flow.
     * @param requestCode - if > -1, can be used to indicate that result is needed.
     * @param args - auth bundle
     */
    fun openAuthorizationFragment(
        flowRouterFragment: RouterFragment?,
        args: Bundle?,
        requestCode: Int
    ) {
        var bundle = args
        if (requestCode != -1) {
            bundle = bundle ?: Bundle()
            bundle.putInt("requestForResult", requestCode)
        }
        val dialog = fragmentFactory.createAuthorizationFragment(bundle)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            flowRouterFragment?.childFragmentManager?.let {
                dialog.show(
                    it,
                    "AuthorizationFragment"
                )
            }
        } else {
            flowRouterFragment?.replaceFragment(dialog, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens authorization screen with the given issues options.
     */
    fun openIssuesFragment(
        flowRouterFragment: RouterFragment?,
        toLocalStore: Boolean,
        openBookmarks: Boolean,
        loginResult: GetIssuesResponse?
    ) {
        val bundle = Bundle()
        bundle.putBoolean("toLocalStore", toLocalStore)
        bundle.putBoolean("open_bookmarks", openBookmarks)
        bundle.putParcelable("get_issues_result", loginResult)
        openAuthorizationFragment(flowRouterFragment, bundle, -1)
    }

    /**
     * Manually open a web page.
     */
    open fun openWebPage(fragment: RouterFragment?, args: Bundle?) {
        fragment?.replaceFragment(WebViewerFragment(args))
    }

    /**
     * Opens the url in a custom tab.
     */
    open fun openInWebViewer(context: Context?, url: String?) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            context?.let {
                customTabsIntent.launchUrl(it, Uri.parse(url))
            }
        } catch (e: Exception) {
            Timber.tag("launchExternalWebViewer")
            Timber.d(e)
        }
    }

    /**
     * Opens personal information dialog
     */
    fun openPersonalInfoDialog(fragment: RouterFragment?, args: Bundle?) {
        val fragmentForOpen = fragmentFactory.createPersonalInfoDialog(args)
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            fragment?.childFragmentManager?.let {
                fragmentForOpen.show(it, "EditPersonalInfoFragment")
            }
        } else {
            fragment?.replaceFragment(fragmentForOpen, null, DefaultTransitionAction.instance)
        }
    }

    /**
     * Opens the issues screen.
     */
    fun openIssues(context: Context, loginResult: GetIssuesResponse?) {
        openIssuesFragment(
            RouterResolver.findRouterHost(context)?.getParentRouterFragment(),
            false,
            false,
            loginResult
        )
    }

    /**
     * Returns the launch intent.
     */
    abstract fun createLaunchIntent(): Intent

    /** The intent of a home-screen widget, for routers that have one. */
    abstract fun createWidgetIntent(): Intent

    /**
     * Gets the intent for given issue.
     */
    abstract fun createIssueIntent(issue: Issue): Intent


    /**
     * Checks if reading is possible.
     */
    abstract fun canOpenReader(context: Context, fragment: RouterFragment?): Boolean

    /**
     * Opens the fragment created for the given arguments.
     */
    fun openBundleFragment(fragment: RouterFragment?, args: Bundle?) {
        val fragmentForOpen = fragmentFactory.createNewOrderForm(args)
        fragment?.replaceFragment(fragmentForOpen)
    }

    /**
     * Opens the shared object screen.
     */
    fun openSharedObjectFragment(
        fragment: RouterFragment?,
        args: Bundle,
        requestForResult: Int
    ): BaseController {
        if (requestForResult != -1) {
            args.putInt("requestForResult", requestForResult)
        }
        val fragmentForOpen = fragmentFactory.createOemOnboarding(args)
        fragment?.addFragment(fragmentForOpen, configure = {
            setCustomAnimations(R.anim.scale_fade_in, R.anim.fade_out, 0, 0)
        })
        return fragmentForOpen
    }

    fun createSharedObjectBundle(sharedObject: Any, targetId: String?) =
        Bundle().apply {
            putString("issue_article_id", targetId)
            putInt("shared_object_key", sharedObject.hashCode())
            sharedObjects[sharedObject.hashCode()] = sharedObject
        }

    /**
     * Open default catalog view.
     */
    fun openCatalogWithQuery(
        fragment: RouterFragment?,
        filter: NewspaperFilter?,
        hasFilters: Boolean,
        initialQuery: String
    ) {
        if (fragment == null) return
        if (appConfiguration.appMode.isOfflineMode || serviceReachability.hasReachableNotifyService()) {
            val fragmentForOpen = fragmentFactory.createCatalog(filter, hasFilters)
            fragment.replaceFragment(fragmentForOpen)
        } else {
            openSearchFragment(fragment, initialQuery)
        }
    }

    /**
     * Opens the catalogue of publications narrowed by [filter] in [fragment], as
     * [openCatalogWithQuery] does; with a [requestCode] other than -1 the catalogue reports back
     * under it.
     */
    fun openCatalog(fragment: RouterFragment?, filter: NewspaperFilter?, requestCode: Int) {
        if (fragment == null) return
        if (appConfiguration.appMode.isOfflineMode || serviceReachability.hasReachableNotifyService()) {
            val fragmentForOpen = fragmentFactory.createCatalog(filter, filter != null)
            if (requestCode != -1) {
                fragmentForOpen.arguments = (fragmentForOpen.arguments ?: Bundle()).apply { putInt("requestForResult", requestCode) }
            }
            fragment.replaceFragment(fragmentForOpen)
        } else {
            openSearchFragment(fragment, "")
        }
    }

    fun openSearchFragment(fragment: RouterFragment?, initialQuery : String) {
        val searchFragmentBundle = bundleOf(
            "opened_from_downloaded" to false,
            "initial_query" to initialQuery
        )
        val fragmentForOpen = fragmentFactory.createSearchFragment(searchFragmentBundle)
        fragment?.replaceFragment(fragmentForOpen)
    }

    /**
     * Opens the screen for a deep link.
     */
    fun openDeepLink(
        currentFragment: RouterFragment?,
        flowRouterFragment: RouterFragment?,
        deepLinkItem: DeepLinkItem
    ) {
        when {
            deepLinkItem is DeepLinkItem.Authorization -> {
                openAuthorizationFragment(
                    flowRouterFragment,
                    Bundle().apply {
                        putString("username", deepLinkItem.username)
                        putString("password", deepLinkItem.password)
                        putString("SERVER_URL", deepLinkItem.server)
                        putString("provider", deepLinkItem.signInProvider)
                    },
                    -1
                )
            }

            deepLinkItem is DeepLinkItem.BooksList -> {
                openPopupOnMissingContent(currentFragment, CatalogFilters.createBooksFilterDefault(), deepLinkItem.isLocal)
            }

            deepLinkItem is DeepLinkItem.BookDetails -> {
                openBookDetails(flowRouterFragment, Bundle().apply {
                    putString("book_id", deepLinkItem.bookId)
                })
            }

            deepLinkItem is DeepLinkItem.PublicationsList -> {
                val fragmentForOpen =
                    fragmentFactory.createPublicationsList(deepLinkItem.newspaperFilter, false, false, deepLinkItem.isLocal)
                currentFragment?.addFragment(fragmentForOpen, false)
            }

            deepLinkItem is DeepLinkItem.Search -> {
                openCatalogWithQuery(
                    currentFragment,
                    CatalogFilters.createAllFilter(),
                    false,
                    deepLinkItem.initialQuery
                )
            }

            deepLinkItem is DeepLinkItem.NewOrder -> {
                openNewOrderWithOptions(
                    router = this,
                    fragment = flowRouterFragment,
                    cid = deepLinkItem.cid,
                    serviceName = null,
                    date = deepLinkItem.date,
                    forceDownload = deepLinkItem.forceDownload,
                    requestForResult = -1,
                    reloadCatalog = deepLinkItem.reloadCatalog
                )
            }

            //my library
            deepLinkItem is DeepLinkItem.MyLibrary -> {
                val bundle = Bundle().apply {
                    putString("cid", deepLinkItem.cid)
                    putString("date", deepLinkItem.date)
                }
                openLibrary(currentFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.Newsfeed -> {
                // The channel link ("Bookmarks" mode) opens the reader's bookmarks; a link to an article of the
                // news feed opens the feed's flow in its mode at that article; the Newsfeed itself is the build's
                // home screen.
                if (deepLinkItem.mode == "Bookmarks") {
                    openBookmarks(currentFragment, deepLinkItem.bookmarkId)
                } else if (deepLinkItem.articleId != null) {
                    currentFragment?.addFragment(FlowRouterFragment().apply {
                        arguments = bundleOf("mode" to deepLinkItem.mode, "articleId" to deepLinkItem.articleId)
                    })
                } else {
                    openNewsfeed(currentFragment, deepLinkItem.mode)
                }
            }

            deepLinkItem is DeepLinkItem.PublicationsCatalog -> {
                val bundle = Bundle().apply {
                    putString("countrycode", deepLinkItem.country)
                    putString("region", deepLinkItem.region)
                    putString("publication_type", deepLinkItem.type)
                    putString("language_iso_code", deepLinkItem.language)
                    putString("category", deepLinkItem.category)
                    putBoolean("reloadCatalog", deepLinkItem.reloadCatalog)
                    putStringArray("sequence", deepLinkItem.filterSequence.toTypedArray())
                }
                openBundleFragment(currentFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.MyPublications -> {
                val filter =
                    NewspaperFilter(
                        NewspaperFilter.FilterMode.Favorites
                    )
                openBundleFragment(currentFragment, bundleOf("filter" to filter))
            }

            deepLinkItem is DeepLinkItem.WebPage -> {
                val bundle = bundleOf(
                    "WEB_URL" to deepLinkItem.url
                )
                openWebPage(flowRouterFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.Reader -> {
                DraviNoApp.getExistingInstance().myLibraryCatalog.findById(deepLinkItem.myLibraryItemId)
                    ?.let { issue ->
                        context.startActivity(createIssueIntent(issue))
                    }

            }

            deepLinkItem is DeepLinkItem.StartTrial -> {
                val bundle = bundleOf(
                    "trial_path" to deepLinkItem.trialPath
                )
                openBundleFragment(currentFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.IapPurchase -> {
                val bundle = bundleOf(
                    "product_id" to deepLinkItem.productId
                )
                openBundleFragment(currentFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.Gift -> {
                val bundle = bundleOf(
                    "bookmarkId" to deepLinkItem.bookmarkId,
                    "campaignId" to deepLinkItem.campaignId,
                    "cid" to deepLinkItem.cid
                )
                openGiftPage(currentFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.CampaignLanding -> {
                if (flowRouterFragment != null) {
                    val bundle = bundleOf("id" to deepLinkItem.campaignId)
                    val fragmentForOpen = GiftedIssueCampaignFragment().apply {
                        arguments = bundle
                    }
                    flowRouterFragment.replaceFragment(fragmentForOpen, null, ResetTransitionAction())
                }
            }

            deepLinkItem is DeepLinkItem.PublicationsWithDocument -> {
                val bundle = bundleOf("document_id" to deepLinkItem.documentId)
                openBundleFragment(currentFragment, bundle)
            }

            deepLinkItem is DeepLinkItem.HotSpotMap -> {
                val bundle = bundleOf(
                    "search" to deepLinkItem.search,
                    "northEastLat" to deepLinkItem.northLatitude,
                    "northEastLng" to deepLinkItem.northLongitude,
                    "southWestLat" to deepLinkItem.southLatitude,
                    "southWestLng" to deepLinkItem.southLongitude
                )
                openHotSpotMap(currentFragment, bundle)
            }

            else -> throw IllegalStateException("Not supported - $deepLinkItem")
        }
    }

    fun openHotSpotMap(fragment: RouterFragment?, args: Bundle?) {
        val hotSpotMapEnabled = DraviNoApp.getExistingInstance().appConfiguration.navigationOptions.isHotSpotMapEnabled
        if (hotSpotMapEnabled) {
            val fragmentForOpen = fragmentFactory.createHotSpotMap()
            fragmentForOpen.arguments = args
            fragment?.childFragmentManager?.let { fragmentForOpen.show(it, null) }
        }
    }

    fun openSearch(fragment: RouterFragment?, search: String?) {
        val bundle = bundleOf(
            "search" to search
        )
        openHotSpotMap(fragment, bundle)
    }

    /**
     * Opens book details page.
     */
    fun openBookDetails(fragment: RouterFragment?, args: Bundle?) {
        if (fragment != null) {
            val fragmentForOpen = fragmentFactory.createBookDetails()
            fragmentForOpen.arguments = args
            fragment.replaceFragment(fragmentForOpen)
        }
    }

    /**
     * Opens gift page.
     */
    fun openGiftPage(fragment: RouterFragment?, args: Bundle?) {
        val fragmentForOpen = fragmentFactory.createGiftFragment(args)
        fragment?.replaceFragment(fragmentForOpen)
    }

    /**
     * Opens popup on missing content.
     */
    fun openPopupOnMissingContent(fragment: RouterFragment?, filter: NewspaperFilter, isLocal: Boolean) {
        val bundle = bundleOf(
            "filter" to filter,
            "show_popup_on_missing_content" to isLocal
        )
        val fragmentForOpen = fragmentFactory.createPublicationsList(filter, false, false, isLocal)
        fragmentForOpen.arguments = bundle
        fragment?.addFragment(fragmentForOpen, false)
    }

    /**
     * Opens setting page or payment options fragment.
     */
    fun openSettingsOrPayment(fragment: RouterFragment?, args: Bundle?) {
        if (appConfiguration.featureFlags.settingsEnabled) {
            val fragmentForOpen = fragmentFactory.createSettings()
            fragmentForOpen.arguments = args
            fragment?.replaceFragment(fragmentForOpen)
        } else {
            openPaymentOptions(fragment, args)
        }
    }

    /**
     * Opens settings page.
     */
    abstract fun openSettings(fragment: RouterFragment?)

    /**
     * Opens library page.
     */
    fun openLibrary(fragment: RouterFragment?, args: Bundle?) {
        val fragmentForOpen = fragmentFactory.createMyLibraryFragment(args)
        fragment?.addFragment(fragmentForOpen, true)
    }

    /**
     * Opens the issues screen for the given context.
     */
    fun openDefault(context: Context) {
        Router.openIssuesFromContext(this, context)
    }

    /**
     * Open new order form.
     */
    fun openNewOrder(
        fragment: RouterFragment?,
        cid: String?,
        serviceName: String?,
        date: String?,
        requestForResult: Int
    ) {
        openNewOrderWithOptions(
            router = this,
            fragment = fragment,
            cid = cid,
            serviceName = serviceName,
            date = date,
            forceDownload = false,
            requestForResult = requestForResult
        )
    }

    fun openNewOrderForm(fragment: RouterFragment?) {
        val fragmentForOpen = fragmentFactory.createNewOrderForm(null)
        fragment?.replaceFragment(fragmentForOpen)
    }

    fun openNewOrderOnDate(fragment: RouterFragment?, cid: String?, date: Date?) {
        openNewOrder(
            fragment,
            cid,
            null,
            date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(date) },
            -1
        )
    }

    fun openTranslation(fragment: RouterFragment?) {
        val bundle = Bundle().apply {
            putBoolean("translation_open", true)
        }
        fragment?.let {
            val fragmentForOpen = fragmentFactory.createTranslation()
            fragmentForOpen.arguments = bundle
            it.addFragment(fragmentForOpen)
        }
    }

    /** Shows that an article has no comments. */
    fun showEmptyComments(context: Context?) {
        context ?: return
        Toast.makeText(context, R.string.comments_none, Toast.LENGTH_SHORT).show()
    }

    /** Leaves the screen on top of [fragment], the router it was opened in. */
    /**
     * The download action of an article in a list (search results): the article opens in the text flow over
     * [fragment], as FlowRouterFragment's list does.
     */
    fun downloadArticle(fragment: RouterFragment?, article: app.layout4.Article?) {
        fragment?.addFragment(ArticleFlowFragment().apply { this.article = article })
    }

    /**
     * A book was picked from the search results ([selected] true): the search state is hidden at once, as
     * SearchResultsBooksView does, while the pick itself reaches the screen through the view model.
     */
    fun onBookSelected(selected: Boolean) {
        DraviNoApp.getExistingInstance().userSettings.setSearchActive(!selected)
    }

    /** An interest was picked from the search results: the search state is hidden, as in [onBookSelected]. */
    fun onInterestSelected(selected: Boolean) {
        DraviNoApp.getExistingInstance().userSettings.setSearchActive(!selected)
    }

    fun goBack(fragment: RouterFragment?) {
        if (fragment != null && fragment.isAdded && !fragment.childFragmentManager.isStateSaved) {
            fragment.popTopFragment()
        }
    }

    /**
     * Opens the reader's choice of publications (or interests, by "MODE_KEY" in [args]) in
     * [fragment]; the screen reports back under [requestCode]. Returns the opened screen, so that
     * the caller can name the screen the result goes to.
     */
    fun openForResult(fragment: RouterFragment?, args: Bundle?, requestCode: Int): BaseController {
        val bundle = args ?: Bundle()
        bundle.putInt("requestForResult", requestCode)
        val fragmentForOpen = fragmentFactory.createOemOnboarding(bundle)
        fragment?.addFragment(fragmentForOpen)
        return fragmentForOpen
    }

    /** Opens the catalogue of publications (the local store) in [fragment]. */
    fun openLocalStore(fragment: RouterFragment?) {
        fragment?.replaceFragment(fragmentFactory.createNewOrderForm(null))
    }

    /**
     * Opens the reader's bookmarks in [fragment]: a flow in its bookmarks mode (BookmarksFragment, all collections of
     * the current service's profile, which it lists and opens), showing the collection [bookmarkId] if given.
     */
    fun openBookmarks(fragment: RouterFragment?, bookmarkId: String? = null) {
        if (fragment?.isAdded != true) return
        val flow = FlowRouterFragment()
        fragment.replaceFragment(flow)
        fragment.childFragmentManager.executePendingTransactions()
        flow.switchMode(OpenSource.Bookmarks, popup.ObjectHolder<Any?>(bookmarkId))
    }

    /**
     * A sign-in that changed the reader's account closes [dialog] and starts the app's screens
     * anew, so that every screen shows the new account.
     */
    fun openAfterAuthorization(fragment: RouterFragment?, dialog: BaseDialogFragment) {
        val activity = dialog.activity ?: RouterResolver.findActivity(fragment?.context) ?: return
        dialog.finish()
        activity.startActivity(createDefaultIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Opens the issues of the publication [cid] (from [serviceName], if given) in [fragment]. */
    fun showPublications(fragment: RouterFragment?, cid: String?, serviceName: String?) {
        openNewOrder(fragment, cid, serviceName, null, -1)
    }

    /** Opens the books catalogue narrowed by [filter] in [fragment]. */
    fun openBooksCatalog(fragment: RouterFragment?, filter: NewspaperFilter, hasFilters: Boolean) {
        val fragmentForOpen = fragmentFactory.createBooksList()
        fragmentForOpen.arguments = bundleOf("filter" to filter, "hasFilters" to hasFilters)
        fragment?.addFragment(fragmentForOpen)
    }

    open fun createAuthController(hostController: FragmentActivity): DeviceAuthController =
        DeviceAuthController(hostController, false)

    fun openTrialIssues(
        fragment: RouterFragment?,
        loginResult: GetIssuesResponse?,
        doOpenTrialPayment: Boolean
    ) {
        val bundle = Bundle()
        bundle.putParcelable("get_issues_result", loginResult)
        bundle.putBoolean("navigate_to_trial_dialog", doOpenTrialPayment)
        openRegistrationFragment(fragment, bundle, -1)
    }

    fun pathFor(fragment: BaseController): String {
        val args = fragment.arguments
        val type = fragment::class.java
        return buildPath(type, args)
    }

    abstract fun buildPath(type: Class<*>, bundle: Bundle?): String
}
