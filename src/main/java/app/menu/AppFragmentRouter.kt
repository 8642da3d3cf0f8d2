/*
 * Maps each navigation request from the Router base class to a concrete screen. It packs the
 * request's values into an argument Bundle or into fragment properties, then creates the fragment
 * directly or through fragmentFactory. The fragment goes to the given RouterFragment through
 * replaceFragment, or through addFragment with one of the transaction lambdas in this package;
 * with a null container most open calls do nothing. Flags in appConfiguration.oemBuildParams
 * choose between routes in openNothing and openRegistrationFragment. The class also builds the
 * launch, default and issue Intents, and buildPath turns a target class and its arguments into a
 * string key.
 */
package app.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.account.MoreFragment
import app.article.ArticleDetailsFragment
import app.article.ArticleFragment
import app.article.ArticleListFragment
import app.article.popup.OpenSource
import app.auth2.DeviceAuthController
import app.collection.CollectionFragment
import app.config.AppConfig
import app.core.FragmentCallbackV as FragmentCallback
import app.core.ServiceReachability
import app.download.Issue
import app.feed.FeedViewHolderFactory
import fragments.FragmentFactory
import app.homefeed2.ArticleListProvider
import app.homefeed2.FeedSources
import app.layout.MultiHandler
import app.layout4.Article
import app.listeners2.SettingsHostFragment
import app.navigation.Router
import app.pdfcache.PdfDocumentController
import app.publications2.LocalStoreHubFragment as PublicationsHubFragment
import app.resourcedownload.TranslationLanguages
import app.tracking.EventLogger
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection

open class AppFragmentRouter(
    context: Context,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory,
    appConfiguration: AppConfig
) : Router(context, serviceManager, serviceReachability, fragmentFactory, appConfiguration) {

    /**
     * Passes only the collection id under CID; the overload below also carries the collection
     * object and its profile id.
     */
    override fun openCollection(fragmentContainer: RouterFragment?, cid: String?) {
        val args1 = MultiHandler.makeBundle("CID", cid)
        val destination = CollectionFragment().apply {
            this.arguments = args1
        }
        fragmentContainer?.addFragment(destination, func = SlideDownTransaction)
    }

    override fun openCollection(
        fragmentContainer: RouterFragment?,
        cid: String?,
        collection: Collection?,
        collectionProfileId: String?
    ) {
        // The Bundle is built by hand so the Collection can be stored as a Parcelable next to the
        // id and the profile id.
        val args = Bundle()
        args.putString("CID", cid)
        args.putParcelable("COLLECTION", collection)
        args.putString("COLLECTION_PROFILE_ID", collectionProfileId)
        val destination = CollectionFragment().apply {
            this.arguments = args
        }
        fragmentContainer?.addFragment(destination, func = SlideDownTransaction)
    }

    /**
     * Hands the factory a Bundle holding IS_HOME=true, taken from an Intent's extras, and replaces
     * the container's content with the fragment it returns.
     */
    override fun openNewsfeed(fragmentContainer: RouterFragment?, mode: String) {
        val intent = Intent().putExtra("IS_HOME", true)
        val bundle = intent?.getExtras()
        val adapter = fragmentFactory.createNewsfeedFragment(bundle)
        fragmentContainer?.replaceFragment(adapter)
    }

    override fun openNothing(fragmentContainer: RouterFragment?) {
        // With skipLibraryHubPage set, the library screen is shown straight away with empty
        // arguments and a path from pathFor; otherwise openLibrary is called with null arguments.
        if (appConfiguration.oemBuildParams.skipLibraryHubPage) {
            val args = Bundle(0)
            val myLibraryFragment = fragmentFactory.createMyLibraryFragment(args)
            fragmentContainer?.replaceFragment(myLibraryFragment, pathFor(myLibraryFragment))
        } else {
            openLibrary(fragmentContainer, null)
        }
    }

    override fun openHome(fragmentContainer: RouterFragment?) {
        // Home replaces the container's content with MoreFragment rather than adding it on top.
        fragmentContainer?.replaceFragment(MoreFragment())
    }

    override fun openRegistrationFragment(
        fragmentContainer: RouterFragment?,
        args: Bundle?,
        receiveResult: Int
    ) {
        val oemBuildParams = appConfiguration.oemBuildParams
        val registrationUrl = oemBuildParams.registrationUrl
        val useWebRegistration = oemBuildParams.useWebRegistration
        // Web registration needs both the flag and a non-empty URL; if either is missing, the
        // native registration fragment is used instead.
        if (useWebRegistration && registrationUrl.length != 0) {
            openInWebViewer(fragmentContainer?.getActivity(), registrationUrl)
            return
        } else {
            var args = args
            if (args == null) {
                args = Bundle()
            }
            // -1 means no result is wanted, so requestForResult is stored only for other codes,
            // e.g. 7.
            if (receiveResult != -1) {
                args.putInt("requestForResult", receiveResult)
            }
            val fragment = fragmentFactory.createRegistrationFragment(args)
            // On this branch the fragment is shown through its own show call on the container's
            // child fragment manager, and nothing is shown if the container or the manager is
            // null; the other branch adds it to the container with a null tag.
            if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                if (fragmentContainer != null) {
                    val childFragmentManager = fragmentContainer.getChildFragmentManager()
                    childFragmentManager?.let { manager ->
                        fragment.show(manager, "RegistrationFragment")
                        return
                    }
                }
            } else if (fragmentContainer != null) {
                fragmentContainer.addFragmentWithTag(fragment, null as String?, FragmentCallback)
            }
        }
    }

    override fun createAuthController(context: FragmentActivity): DeviceAuthController {
        // Returns an EventLogger, built for the given activity with false, as the
        // DeviceAuthController.
        return EventLogger(context, false)
    }

    override fun createLaunchIntent(): Intent = createDefaultIntent()

    /**
     * This router provides no widget intent; every call throws NotImplementedError.
     */
    override fun createWidgetIntent(): Intent {
        throw NotImplementedError("Not supported.")
    }

    override fun buildPath(targetClass: Class<*>, args: Bundle?): String {
        if (targetClass == PublicationsHubFragment::class.java) {
            // The home and non-home hub screens get distinct keys
            var counter = targetClass.hashCode()
            val extras: Any? = args
            if (extras is Intent) {
                counter = counter + extras.getBooleanExtra("IS_HOME", false).hashCode()
            }
            // A Bundle adds the Boolean hashCode of IS_HOME, which is 1231 for true and 1237 for
            // false or missing; with a class hash of 100 the keys are "1331" and "1337", while
            // null arguments leave "100".
            return if (extras is Bundle) {
                (counter + extras.getBoolean("IS_HOME", false).hashCode()).toString()
            } else counter.toString()
        } else {
            // Any other class is keyed by its class hash alone, so its arguments never change the
            // key.
            return targetClass.hashCode().toString()
        }
    }

    override fun createDefaultIntent(): Intent {
        return Intent(context, Main::class.java)
    }

    override fun openReader(target: RouterFragment?, openSection: Int?, debugEnabled: Boolean) {
        // A null openSection falls back to section 1; debugEnabled is passed through unchanged.
        val args = bundleOf(
            Pair("open_section", openSection ?: 1),
            Pair("debug_enabled", debugEnabled)
        )
        val destination = SettingsHostFragment(null).apply {
            this.arguments = args
        }
        target?.replaceFragment(destination)
    }

    override fun createIssueIntent(issue: Issue): Intent {
        // Targets NewspaperView with the issue id; setFlags replaces any flags the Intent already
        // had.
        val flags = Intent(context, NewspaperView::class.java)
            .putExtra("issue_id", issue.getIssueIdentity().getIssueId())
            .setFlags(335544320)
        return flags
    }

    /**
     * Returns true as soon as hasOpenDialog holds for the current router fragment, then the parent
     * one, then the passed container, in that order; it returns false only when none of the three
     * does.
     */
    override fun canOpenReader(context: Context, fragmentContainer: RouterFragment?): Boolean {
        if (hasOpenDialog(Router.RouterResolver.findCurrentRouterFragment(context))) {
            return true
        } else if (hasOpenDialog(Router.RouterResolver.findParentRouterFragment(context))) {
            return true
        } else {
            return if (hasOpenDialog(fragmentContainer)) true else false
        }
    }

    override fun openHomeFeed(fragmentContainer: RouterFragment?, section: HomeFeedSection?) {
        if (fragmentContainer != null) {
            // A null section still opens the list, with both section and categoryName null, unlike
            // openFlowHomeFeed, which needs a section.
            val category = section?.id
            val args1 = bundleOf(
                Pair("section", section),
                Pair("categoryName", category)
            )
            val articleListFragment = ArticleListFragment().apply {
                this.arguments = args1
            }
            fragmentContainer.addFragment(articleListFragment, func = StackTransaction)
        }
    }

    override fun openFlowHomeFeed(
        fragmentContainer: FlowRouterFragment?,
        section: HomeFeedSection?,
        categoryName: String?
    ) {
        // Both the section and the container must be present; categoryName comes from the caller
        // rather than from section.id.
        if (section != null && fragmentContainer != null) {
            val args = bundleOf(
                Pair("section", section),
                Pair("categoryName", categoryName)
            )
            val destination = ArticleListFragment().apply {
                this.arguments = args
            }
            fragmentContainer.addFragment(destination, func = DefaultTransaction)
        }
    }

    override fun openArticle(fragmentContainer: RouterFragment?, article: Article) {
        if (article == null) {
            return
        }
        // The article is set as a fragment property rather than put in arguments, and the details
        // screen is added with SheetTransaction.
        fragmentContainer?.let { nonNullContainer ->
            ArticleDetailsFragment().apply { this.article = article }.let { articleDetailsFragment ->
                nonNullContainer.addFragment(articleDetailsFragment, func = SheetTransaction)
            }
        }
    }

    override fun openArticlePage(
        fragmentContainer: RouterFragment?,
        targetLang: TranslationLanguages.Language?,
        source: OpenSource?,
        fromHomeFeed: Boolean,
        isInPopup: Boolean,
        initialArticle: Article?,
        pdfController: PdfDocumentController?,
        articleSource: ArticleListProvider?
    ) {
        fragmentContainer?.let { nonNullContainer ->
            val args = bundleOf(
                Pair("ArticleFragment.translation", targetLang),
                Pair("ArticleFragment.mode", source),
                Pair("ArticleFragment.newspaperMode", fromHomeFeed),
                Pair("ArticleFragment.popupKey", isInPopup)
            )
            // Only the four flags go into arguments; initialArticle, pdfController and
            // articleSource are set as properties, and a null articleSource falls back to
            // FeedSources.current.
            val fragment = ArticleFragment().apply {
                this.arguments = args
                this.initialArticle = initialArticle
                this.pdfController = pdfController
                this.articleSource = articleSource ?: FeedSources.current
            }
            nonNullContainer.addFragment(fragment, func = SlideDownPopTransaction)
        }
    }

    override fun openSettings(fragmentContainer: RouterFragment?) {
        // Settings requests go to openLibrary with null arguments, the same call openNothing makes
        // when the hub page is not skipped.
        openLibrary(fragmentContainer, null)
    }
}
