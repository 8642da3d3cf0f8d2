package fragments

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.comments2.CommentsDialogFragment
import app.layout4.Article
import app.webviewer.BaseController
import app.webviewer.BaseDialogFragment
import authorization.EmailConsentFragment
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Builds the screens the router opens; the build's flavour (OemFragmentFactory) decides which
 * fragment each one is.
 */
interface FragmentFactory {
    /** The start screen of the Home tab. */
    fun createNewsfeedFragment(args: Bundle?): BaseController
    fun createPublicationDetails(args: Bundle?): BaseController
    fun createCatalog(filter: NewspaperFilter?, hasFilters: Boolean): BaseController
    fun createPublicationsList(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean, showPopupOnMissingContent: Boolean): BaseController
    fun createSearchFragment(args: Bundle?): BaseController
    fun createChannelsFragment(args: Bundle?): BaseDialogFragment
    /** The catalogue of publications (the Catalogue tab; its arguments narrow it, as the catalogue links do). */
    fun createNewOrderForm(args: Bundle?): BaseController
    /** The order form of the new order flow; a flavour with one order form gives that one. */
    fun createNewOrderFormNew(args: Bundle?): BaseController = createNewOrderFormLegacy(args)
    /** The order form of the legacy order flow. */
    fun createNewOrderFormLegacy(args: Bundle?): BaseController
    fun createMyLibraryFragment(args: Bundle?): BaseController
    fun createDownloadedFragment(args: Bundle?): BaseController
    fun createOemOnboarding(args: Bundle?): BaseController
    fun createIntroBanner(args: Bundle?): BaseController
    fun createOnboardingFinished(argument: String?): DialogFragment
    fun createFreeTrialExpired(args: Bundle?): BaseController
    fun createAboutFragment(): BaseController
    fun createAccounts(serviceId: Long?): BaseController
    fun createEditPersonalInfo(args: Bundle?): BaseDialogFragment
    fun createRadio(args: Bundle?): BaseController
    fun createGiftFragment(args: Bundle?): BaseController
    fun createSettings(): BaseController
    fun createBookDetails(): BaseController
    fun createAudioBooks(): BaseController
    fun createBooksList(): BaseController
    fun createMap(): BaseController
    fun createTranslation(): BaseController
    fun createHotSpotMap(): DialogFragment
    fun createAuthorizationFragment(args: Bundle?): BaseDialogFragment
    fun createRegistrationFragment(args: Bundle?): BaseDialogFragment
    fun createPaymentOptionsDialog(args: Bundle?): BaseDialogFragment
    fun createPaymentFragment(args: Bundle?): BaseDialogFragment
    fun createPersonalInfoDialog(args: Bundle?): DialogFragment
    fun createEmailConsentDialog(): EmailConsentFragment
    fun createChangePasswordDialog(): BaseDialogFragment
    fun createCollectionsDialog(args: Bundle?): BaseDialogFragment
    fun createPushNotificationsBanner(): BaseDialogFragment
    fun createComments(article: Article, commentId: String?, reply: Boolean): CommentsDialogFragment
}
