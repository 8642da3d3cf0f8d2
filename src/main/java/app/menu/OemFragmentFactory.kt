/*
 * Turns each screen request of the FragmentFactory interface into a concrete fragment for this
 * build. Where several screens can serve one request, the choice is made on every call from the
 * AppConfig feature flags and build params plus the ClientConfig's hasSingleSignInSystem. Most
 * methods make a new fragment and attach the caller's Bundle unchanged as its arguments; others
 * build the bundle from typed parameters or hand it to the constructor. Book, translation and
 * hotspot map requests throw NotImplementedError, so callers must not offer them in this build.
 */
package app.menu

import app.about.AboutFragment
import app.account2.ChangePasswordFragment
import app.account2.EditPersonalInfoFragment
import accounts.AccountsFragment
import android.os.Bundle
import androidx.core.os.bundleOf
import app.layout4.Article
import auth.Auth0SignInFragment
import auth.GigyaSignInFragment
import auth.PianoSignInFragment
import authorization.AuthorizationFragment
import authorization.EmailConsentFragment
import authorization.PushNotificationsBannerFragment
import app.webviewer.BaseController
import app.webviewer.BaseDialogFragment
import app.channels.ChannelsFragment
import app.books2.ClientConfig
import app.collections.CollectionsDialogFragment
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.comments2.CommentsDialogFragment
import app.config.AppConfig
import app.gifts.GiftedIssueCampaignFragment
import app.listeners2.SettingsHostFragment
import feed.HomeFragment
import feed.MultipleRssHomeFragment
import fragments.FragmentFactory
import app.onboarding.IntroBannerFragment
import app.layout3.FreeTrialExpiredFragment
import app.layout3.MyLibraryFragment
import app.layout3.MyLibraryFragment2
import app.layout3.OemOrderFragment
import app.onboarding2.OemOnboardingFragment
import onboarding.OnboardingFinishedFragment
import app.bundles.payment.BundlesPaymentOptionsFragment
import app.bundles.payment.PurchaseStatusFragment
import app.player.RadioFragment
import app.prilelor.PrileLorFragment
import app.publications2.PublicationDetailsFragment
import app.publications2.PublicationsFragment
import app.publications2.LocalStoreHubFragment as PublicationsHubFragment
import app.publications2.PublicationsListFragment
import app.publications2.SearchFragment
import app.publications.search.PublicationsSearchFragment
import app.di4.RegistrationFragment
import app.di4.RequestUserInfoFragment
import app.listeners.SignInFragment

/**
 * appConfiguration is public and read on every call; entitlements only feeds the sign-in and
 * registration choice.
 */
internal class OemFragmentFactory(
    val appConfiguration: AppConfig,
    private val entitlements: ClientConfig
) : FragmentFactory {
    /**
     * Throws instead of returning a screen, so any caller that reaches this fails at runtime; the
     * same holds for the other NotImplementedError methods.
     */
    override fun createAudioBooks(): BaseController = throw NotImplementedError("Books not supported in oem.")

    override fun createTranslation(): BaseController = throw NotImplementedError("Auto translation not supported in oem.")

    override fun createBookDetails(): BaseController = throw NotImplementedError("Books not supported in oem.")

    override fun createBooksList(): BaseController = throw NotImplementedError("Books not supported in oem.")

    override fun createPublicationDetails(args: Bundle?) = PublicationDetailsFragment().apply { arguments = args }

    /**
     * The comment id and mode flag travel in the arguments bundle, while the Article object is set
     * directly on the fragment after the bundle is attached.
     */
    override fun createComments(articleItem: Article, argsArticleId: String?, articleLinksArProformCid: Boolean) =
        CommentsDialogFragment().apply {
            arguments = bundleOf(
                Pair("comment", argsArticleId),
                Pair("newspaper_mode", articleLinksArProformCid)
            )

            article = articleItem
        }

    override fun createDownloadedFragment(args: Bundle?) = MyLibraryFragment2().apply { arguments = args }

    /**
     * Branches are checked in order and the first match wins: social sign-in needs both the flag
     * and a single sign-in system, then a non-empty Auth0 client id, then Piano, then Gigya. For
     * example, social sign-in on without a single sign-in system but with a client id set gives
     * Auth0SignInFragment.
     */
    override fun createAuthorizationFragment(args: Bundle?): BaseDialogFragment = if (
        appConfiguration.featureFlags.isSocialSigninEnabled &&
        entitlements.hasSingleSignInSystem
    ) {
        SignInFragment().apply { arguments = args }
    } else if (appConfiguration.oemBuildParams.auth0ClientId.isNotEmpty()) {
        Auth0SignInFragment().apply { arguments = args }
    } else if (appConfiguration.featureFlags.isPianoSigninEnabled) {
        PianoSignInFragment().apply { arguments = args }
    } else if (appConfiguration.featureFlags.isGigyaEnabled) {
        GigyaSignInFragment().apply { arguments = args }
    } else {
        AuthorizationFragment().apply { arguments = args }
    }

    override fun createEditPersonalInfo(args: Bundle?) = EditPersonalInfoFragment().apply { arguments = args }

    /**
     * A null args is replaced by an empty Bundle, so the constructor always gets a non-null
     * bundle.
     */
    override fun createIntroBanner(args: Bundle?) = IntroBannerFragment(args ?: Bundle())

    /**
     * With no news feed API, single-title mode shows the publication details page, otherwise
     * publications if usePublicationsForHome is set; failing both, the home layout mode picks the
     * multi-RSS home or the plain home. For example, newsFeedApi None, singleTitleMode false,
     * usePublicationsForHome false and homeLayoutMode MULTIPLE_RSS fall through to
     * MultipleRssHomeFragment.
     */
    override fun createNewsfeedFragment(args: Bundle?): BaseController = if (appConfiguration.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None && appConfiguration.oemBuildParams.singleTitleMode) {
        PublicationDetailsFragment().apply {
            // Only a null args gets the default IS_HOME true bundle; a caller's bundle is used as
            // is, with no IS_HOME added.
            arguments = args ?: bundleOf(Pair("IS_HOME", true))
        }
    } else if (appConfiguration.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None && !appConfiguration.oemBuildParams.singleTitleMode && appConfiguration.oemBuildParams.usePublicationsForHome) {
        PublicationsFragment().apply { arguments = args }
    } else if (appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS ||
        appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER ||
        appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS
    ) {
        MultipleRssHomeFragment().apply { arguments = args }
    } else {
        HomeFragment().apply { arguments = args }
    }

    override fun createEmailConsentDialog() = EmailConsentFragment()

    /**
     * All four parameters are packed under their own names as keys, so the fragment must read
     * those same keys.
     */
    override fun createPublicationsList(
        filter: NewspaperFilter,
        haveIssues: Boolean,
        onlyTitles: Boolean,
        showPopupOnMissingContent: Boolean
    ) = PublicationsListFragment().apply {
        arguments = bundleOf(
            Pair("filter", filter),
            Pair("haveIssues", haveIssues),
            Pair("onlyTitles", onlyTitles),
            Pair("showPopupOnMissingContent", showPopupOnMissingContent)
        )
    }

    /**
     * Here the bundle goes to the constructor, not to arguments; a null filter is stored as a null
     * parcelable under filter.
     */
    override fun createCatalog(filter: NewspaperFilter?, onlyTitles: Boolean) = PublicationsSearchFragment(
        Bundle().apply {
            putParcelable("filter", filter)
            putBoolean("onlyTitles", onlyTitles)
        }
    )

    override fun createChangePasswordDialog() = ChangePasswordFragment()

    override fun createRadio(args: Bundle?) = RadioFragment().apply { arguments = args }

    /**
     * Builds with bundle support get BundlesPaymentOptionsFragment; all others get
     * PurchaseStatusFragment, both with the caller's args.
     */
    override fun createPaymentOptionsDialog(args: Bundle?): BaseDialogFragment = if (appConfiguration.oemBuildParams.bundlesSupported) {
        BundlesPaymentOptionsFragment().apply { arguments = args }
    } else {
        PurchaseStatusFragment().apply { arguments = args }
    }

    override fun createHotSpotMap(): androidx.fragment.app.DialogFragment = throw NotImplementedError("Hotspot map not supported")

    /**
     * Same ordered chain as createAuthorizationFragment, so a build with any of those sign-in
     * systems shows that sign-in screen for registration too; only the last fallback is
     * RegistrationFragment.
     */
    override fun createRegistrationFragment(args: Bundle?): BaseDialogFragment = if (
        appConfiguration.featureFlags.isSocialSigninEnabled &&
        entitlements.hasSingleSignInSystem
    ) {
        SignInFragment().apply { arguments = args }
    } else if (appConfiguration.oemBuildParams.auth0ClientId.isNotEmpty()) {
        Auth0SignInFragment().apply { arguments = args }
    } else if (appConfiguration.featureFlags.isPianoSigninEnabled) {
        PianoSignInFragment().apply { arguments = args }
    } else if (appConfiguration.featureFlags.isGigyaEnabled) {
        GigyaSignInFragment().apply { arguments = args }
    } else {
        RegistrationFragment().apply { arguments = args }
    }

    override fun createMap(): BaseController = throw NotImplementedError("Hotspot map not supported")

    override fun createAboutFragment() = AboutFragment()

    override fun createPaymentFragment(args: Bundle?) = PrileLorFragment().apply { arguments = args }

    override fun createOnboardingFinished(argument: String?) = OnboardingFinishedFragment()

    override fun createOemOnboarding(args: Bundle?) = OemOnboardingFragment().apply { arguments = args }

    override fun createSearchFragment(args: Bundle?) = SearchFragment().apply { arguments = args }

    override fun createPersonalInfoDialog(args: Bundle?) = RequestUserInfoFragment().apply { arguments = args }

    /**
     * The legacy order form takes args, possibly null, through its constructor rather than as
     * arguments.
     */
    override fun createNewOrderFormLegacy(args: Bundle?) = OemOrderFragment(args)

    override fun createChannelsFragment(args: Bundle?) = ChannelsFragment().apply { arguments = args }

    override fun createMyLibraryFragment(args: Bundle?) = MyLibraryFragment().apply { arguments = args }

    /**
     * A null serviceId is still put in the bundle under service_id, as a null value.
     */
    override fun createAccounts(serviceId: Long?) = AccountsFragment().apply { arguments = bundleOf(Pair("service_id", serviceId)) }

    override fun createFreeTrialExpired(args: Bundle?) = FreeTrialExpiredFragment(args)

    /**
     * Without a catalog the start screen is the default screen, so the same arguments and rules
     * from createNewsfeedFragment apply.
     */
    override fun createNewOrderForm(args: Bundle?): BaseController = if (!appConfiguration.isCatalogAvailable) {
        createNewsfeedFragment(args)
    } else if (appConfiguration.oemBuildParams.singleTitleMode) {
        // In single-title mode the details page opens with IS_HOME false, and the caller's args
        // are not passed on.
        PublicationDetailsFragment().apply { arguments = bundleOf(Pair("IS_HOME", false)) }
    } else {
        // With a catalog and single-title mode off, the local store hub opens with the caller's
        // args.
        PublicationsHubFragment().apply { arguments = args }
    }

    override fun createCollectionsDialog(args: Bundle?) = CollectionsDialogFragment().apply { arguments = args }

    override fun createPushNotificationsBanner() = PushNotificationsBannerFragment()
    /** The gift page of an issue_gift link: the campaign page of its campaign (which it reads as "id"). */
    override fun createGiftFragment(args: Bundle?) = GiftedIssueCampaignFragment().apply {
        // The copy keeps every other key of args and leaves the caller's bundle unchanged; when
        // campaignId is missing, id is stored as null.
        arguments = Bundle(args ?: Bundle()).apply { putString("id", args?.getString("campaignId")) }
    }
    override fun createSettings() = SettingsHostFragment()
}
