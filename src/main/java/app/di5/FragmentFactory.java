/*
 * Declares one factory method for each screen, dialog or navigator the app builds, returning
 * fragments or BaseController instances. Most methods take a Bundle; the rest take nothing or
 * typed values. The declared return type, not the method name, tells what is built:
 * createLibraryScreen yields an AboutFragment and createSplashNavigator an EmailConsentFragment.
 */
package app.di5;

import android.os.Bundle;

import accounts.AccountsFragment;

import app.about.AboutFragment;
import app.account2.ChangePasswordFragment;
import app.account2.EditPersonalInfoFragment;
import app.channels.ChannelsFragment;
import app.collections.CollectionsDialogFragment;
import app.comments2.CommentsDialogFragment;
import app.di4.RequestUserInfoFragment;
import app.layout3.FreeTrialExpiredFragment;
import app.layout3.MyLibraryFragment;
import app.layout3.MyLibraryFragment2;
import app.layout3.OemOrderFragment;
import onboarding.OnboardingFinishedFragment;
import app.onboarding2.OemOnboardingFragment;
import app.player.RadioFragment;
import app.prilelor.PrileLorFragment;
import app.publications.search.PublicationsSearchFragment;
import app.publications2.PublicationDetailsFragment;
import app.publications2.PublicationsListFragment;
import app.publications2.SearchFragment;
import app.webviewer.BaseController;
import app.webviewer.BaseDialogFragment;
import authorization.EmailConsentFragment;
import authorization.PushNotificationsBannerFragment;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

public interface FragmentFactory {

    /**
     * Returns androidx's DialogFragment type directly rather than one of the app's base classes.
     */
    androidx.fragment.app.DialogFragment createFragmentHost();

    BaseController createMainNavigator();

    BaseController createAdsNavigator();

    BaseController createNewsScreen(Bundle args);

    BaseController createArchiveScreen(Bundle args);

    BaseDialogFragment createIssueScreen(Bundle args);

    BaseDialogFragment createCoverScreen(Bundle args);

    BaseDialogFragment createPreviewScreen(Bundle args);

    BaseController createLinkRouter();

    BaseController createNetworkStatus();

    RadioFragment createRadioScreen(Bundle args);

    BaseController createHomeNavigator();

    OemOnboardingFragment createAccountScreen(Bundle args);

    OemOrderFragment createSettingsScreen(Bundle args);

    AboutFragment createLibraryScreen();

    EmailConsentFragment createSplashNavigator();

    PushNotificationsBannerFragment createHelpNavigator();

    PrileLorFragment createTrialScreen(Bundle args);

    app.layout4.Article createReaderScreen(Bundle args);

    /**
     * Takes a single String instead of a Bundle and returns an OnboardingFinishedFragment.
     */
    OnboardingFinishedFragment createFileSource(String argument);

    /**
     * Takes a NewspaperFilter and three unnamed boolean flags. Callers must keep this order, since
     * nothing in the signature tells the flags apart.
     */
    PublicationsListFragment createCatalogPresenter(NewspaperFilter filter, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

    /**
     * Takes a boxed Long, so the type admits a null id.
     */
    AccountsFragment createBadge(Long id);

    MyLibraryFragment createSearchScreen(Bundle args);

    CollectionsDialogFragment createDownloadScreen(Bundle args);

    /**
     * Takes an Article, a String and one flag rather than a Bundle.
     */
    CommentsDialogFragment createSyncHandler(app.layout4.Article article, String text, boolean flag);

    ChangePasswordFragment createBookmarkStore();

    /**
     * Uses the same filter type as createCatalogPresenter, but with a single flag.
     */
    PublicationsSearchFragment createFilterSheet(NewspaperFilter newspaperFilter, boolean flag);

    EditPersonalInfoFragment createMenuScreen(Bundle args);

    RequestUserInfoFragment createPrefsStore();

    ChannelsFragment createChannelsScreen(Bundle args);

    SearchFragment createTabScreen(Bundle args);

    PublicationDetailsFragment createSubscriptionScreen(Bundle args);

    FreeTrialExpiredFragment createPlanScreen(Bundle args);

    MyLibraryFragment2 createLibraryListScreen(Bundle args);
}
