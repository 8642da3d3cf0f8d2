/*
 * Builds the More screen: a side menu with sign-in, profile, account, settings, about, feedback,
 * customer service, an optional online-view link and, when a nav bar configuration exists, extra
 * rows built from its folded items. A child RouterFragment holds the pages shown beside the menu
 * when the layout has a master_detail view; in the single-pane layout, pages are mostly pushed
 * through navController. onCreateView must run first, because it fills the view-model factory and
 * repository that viewModel and avatarUploadPresenter depend on. onViewCreated then wires every
 * button and subscribes to service, account, subscription and network changes, which re-run
 * updateSignInButton and updateAccountButton. The class also answers the avatar, account-details
 * and accounts-menu host callbacks, mostly by opening confirmation dialogs for sign-out, reset and
 * account deletion.
 */
package app.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.about.AboutFragment
import app.account.ServiceViewModel as MoreViewModel
import app.account3.AccountDetailsFragment
import app.accounts.menu.AccountsMenuFragment
import app.ixnotor.IxnotorFragment
import app.avatar.AvatarPicker
import app.bootstrap.AppInitializer
import app.config.AppConfig.OnlineViewLocation
import app.core.NetworkUtils
import app.feed.FeedViewHolderFactory
import app.flowutils.FragmentCallbacksAdapter
import app.layout3.MyLibraryFragment
import app.listeners2.SettingsHostFragment
import app.menu.ServiceTextListener as NavTabRegistry
import app.navigation.NavigationBarHost.ButtonName
import profile.AvatarHost as AvatarBackHost
import app.core.NetworkUtils as ServiceProvider
import app.store.UserProfileRepository
import app.webviewer.BaseController
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.publications.model.MenuItem
import com.evsanor.dravino.android.publications.model.NavBarConfiguration
import com.evsanor.dravino.android.view.AvatarView
import customerservice.CustomerServiceFragment

class MoreFragment : BaseController(), AvatarBackHost, AccountDetailsFragment.AccountDetailsHost,
    AccountsMenuFragment.AccountsMenuListener {

    val appConfig = DraviNoApp.getExistingInstance().appConfiguration
    /**
     * Assigned in setUpHilt; the viewModels delegate reads it lazily, so viewModel must not be
     * touched before onCreateView has run.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var userProfileRepository: UserProfileRepository
    /**
     * Created in onCreateView with the default service at that time; onActivityResult hands
     * results to it.
     */
    lateinit var avatarUploadPresenter: AvatarPicker
    /**
     * Holds the subscriptions made in onViewCreated; onDestroyView calls d on it before the view
     * is torn down.
     */
    val disposables = s00.a_2()
    /**
     * Bound in onViewCreated, so onResume, handleBack, onNavigateUp and the update methods all
     * rely on the view having been created.
     */
    lateinit var childRouterFragment: RouterFragment

    val viewModel by viewModels<MoreViewModel> { viewModelProvider }

    /**
     * Lookup by tab type name (tabs[type.name]) and icon resolution for the configurable menu
     * rows.
     */
    private val menuItemProvider = NavTabRegistry(pageController)

    /**
     * True when the inflated layout contains a master_detail view; it decides dividers,
     * highlighting, toolbar hiding and where sign-in opens.
     */
    var masterDetail = false

    /** Pages opened in the detail pane hide their own toolbar (master/detail shows this screen's). */
    val hideToolbar: Boolean
        get() = masterDetail

    /**
     * Last child of the router when it is a BaseController; null when the router is empty or that
     * child is another kind of fragment.
     */
    private val topChildFragment: BaseController?
        get() {
            var baseController: BaseController? = null
            if (childRouterFragment.hasChildren()) {
                val childFragments = childRouterFragment.childFragments
                var fragment: Fragment? = childFragments[childRouterFragment.childCount - 1]
                if (fragment != null && fragment is BaseController) {
                    baseController = fragment
                }
            }
            return baseController
        }

    /**
     * AboutFragment in SDK mode without a settings button, SettingsHostFragment otherwise; the
     * same condition hides the settings button in onViewCreated.
     */
    private val defaultFragmentClass
        get() = DraviNoApp.getExistingInstance().appConfiguration.let {
            if (it.appMode.isSdkMode && !it.sdkModeOptions.showSettingsButton) AboutFragment::class.java else SettingsHostFragment::class.java
        }

    /**
     * Requires a live view (view!!); the avatar image sits inside the profile_photo group.
     */
    override val avatarView: ImageView
        get() = view!!.findViewById<ViewGroup>(R.id.profile_photo).findViewById(R.id.avatar_image)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must come before the first use of viewModel, which needs viewModelProvider.
        setUpHilt()

        var service = viewModel.serviceManager.defaultService
        avatarUploadPresenter =
            AvatarPicker(this, userProfileRepository, service, activity)
        return inflater.inflate(R.layout.oem_more, container, false)
    }

    /**
     * Pulls the view-model factory and the user repository from the content repository when one is
     * available.
     */
    private fun setUpHilt() {
        val component = AppInitializer.instance.contentRepository
        if (component != null) {
            viewModelProvider = component.providesViewModels()
            userProfileRepository = component.userRepository()
        }
    }

    override fun onDestroyView() {
        // Subscriptions are released before the base teardown, so no update callback reaches the
        // views after this point.
        disposables.d()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Marks the MORE button as active whenever this screen comes back to the foreground.
        navController.setActiveButton(
            this,
            ButtonName.MORE
        )

        // Child pages may have been replaced while paused, so their toolbars are aligned again
        // with the current pane mode.
        if (childRouterFragment.hasChildren()) {
            updateToolbarVisibility()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A clickable root consumes touches on empty areas, so they don't reach views behind this
        // fragment.
        view.isClickable = true

        masterDetail = view.findViewById<View>(R.id.master_detail) != null

        childRouterFragment = view.findViewById<FragmentContainerView>(R.id.child_fragment_container)
            .getFragment<RouterFragment>()

        // Each time a page attaches to the router, the highlighted menu row (configurable menu
        // only) and the page toolbars are brought up to date.
        childRouterFragment.addBackStackListener(FragmentCallbacksAdapter().apply {
            onFragmentAttached = { _, _, _ ->
                if (NavBarConfiguration.isConfigExists()) updateTabHighlight(view)
                updateToolbarVisibility()
            }
        })

        // With an empty detail pane, show the default page there
        if (masterDetail) {
            // Only an empty detail pane gets a default page; existing content is left in place.
            if (!childRouterFragment.hasChildren()) {
                val topFragment = topChildFragment
                // Keeps the top page when it is already of the default class; otherwise builds a
                // new one, and a SettingsHostFragment is told to hide its own toolbar in
                // master/detail.
                val fragment: BaseController =
                    if (topFragment != null && topFragment.javaClass == defaultFragmentClass) {
                        topFragment
                    } else {
                        defaultFragmentClass.newInstance().apply {
                            if (this is SettingsHostFragment) {
                                hideToolbar = masterDetail
                            }
                        }
                    }

                // With several pages stacked over a non-default top, only the bottom page is
                // swapped for the default one and the rest stay as they are.
                if (childRouterFragment.childCount > 1 && topFragment != null &&
                    topFragment.javaClass != defaultFragmentClass
                ) {
                    val kids = childRouterFragment.childFragments.map { it as BaseController }
                        .toMutableList()
                    kids[0] = fragment
                    childRouterFragment.updateContent(kids)
                } else {
                    // Otherwise the chosen page becomes the sole root of the detail pane.
                    childRouterFragment.setRootFragment(fragment)
                }
            }
        }

        if (childRouterFragment.hasChildren()) {
            updateToolbarVisibility()
        }

        // The online-view row is shown only when its location is More and its URL is non-empty;
        // location More with an empty URL hides it.
        val onlineView = appConfig.oemBuildParams.onlineViewParams
        val isMoreOnlineViewEnabled =
            onlineView.location == OnlineViewLocation.More && onlineView.onlineViewUrl.isNotEmpty()

        if (isMoreOnlineViewEnabled) {
            view.findViewById<TextView>(R.id.button_online_view_title).text =
                appConfig.oemBuildParams.onlineViewParams.onlineViewTitle
            view.findViewById<View>(R.id.button_online_view)
                .setOnClickListener {
                    navController.openUrl(requireContext(), appConfig.oemBuildParams.onlineViewParams.onlineViewUrl)
                }
        } else {
            view.findViewById<View>(R.id.button_online_view).isGone = true
        }

        // Inside this branch the inner condition below is false, so a click always creates a
        // SettingsHostFragment, with its toolbar hidden in master/detail.
        if (!(appConfig.appMode.isSdkMode && !appConfig.sdkModeOptions.showSettingsButton)) {
            view.findViewById<View>(R.id.button_settings).setOnClickListener {
                val settings =
                    (if (appConfig.appMode.isSdkMode && !appConfig.sdkModeOptions.showSettingsButton) AboutFragment::class.java else SettingsHostFragment::class.java).newInstance()
                        .apply {
                            if (this is SettingsHostFragment) {
                                hideToolbar = masterDetail
                            }
                        }

                navController.pushPageController(settings)
            }
        } else {
            view.findViewById<View>(R.id.button_settings).visibility = View.GONE
        }

        view.findViewById<View>(R.id.button_feedback).setOnClickListener {
            navController.openFeedback(view.context)
        }

        view.findViewById<View>(R.id.button_about).setOnClickListener {
            navController.pushPageController(AboutFragment())
        }

        // Customer service is hidden when its feature flag is off, or when both the phone number
        // and the email are null or empty; the click listener is still set either way.
        if (appConfig.featureFlags.isShowCustomerSupport) {
            var supportPhoneNumber =
                appConfig.settingsOption.prefFeedbackPhoneNumber
            var supportEmail =
                appConfig.settingsOption.prefFeedbackEmail
            if (supportPhoneNumber.isNullOrEmpty() && supportEmail.isNullOrEmpty()) {
                view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
            }
        } else {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        }

        view.findViewById<View>(R.id.button_customer_service)
            .setOnClickListener {
                navController.pushPageController(CustomerServiceFragment())
            }

        // A service change refreshes the sign-in area and calls update on every child page that
        // implements Updatable.
        disposables.c(
            viewModel.serviceState
                .g(r00.a_2.a())
                .h {
                    updateSignInButton(view)
                    childRouterFragment.childFragments
                        .forEach { childFragment ->
                            if (childFragment is Updatable) {
                                childFragment.update()
                            }
                        }
                }
        )

        disposables.c(
            viewModel.accountState
                .g(r00.a_2.a())
                .h {
                    updateAccountButton(view)
                }
        )

        // Uses requireView, which throws if an emission arrives while the fragment has no view.
        disposables.c(
            viewModel.subscriptionState
                .g(r00.a_2.a())
                .h {
                    updateAccountButton(requireView())
                    updateSignInButton(requireView())
                }
        )

        // Connectivity changes re-run updateSignInButton, which enables or greys out the sign-in
        // button.
        disposables.c(
            NetworkUtils
                .subscribe { updateSignInButton(view) }
        )

        val selectableButtonsView =
            view.findViewById<LinearLayout>(R.id.selectable_buttons)
        val selectableButtonsConfigurableView =
            view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)

        // With a nav bar configuration, the fixed menu is hidden and emptied, and rows are built
        // from the folded items instead.
        if (NavBarConfiguration.isConfigExists()) {
            selectableButtonsView.isGone = true
            selectableButtonsView.removeAllViews()

            selectableButtonsConfigurableView.isVisible = true

            val foldedItems: List<MenuItem>? = NavBarConfiguration.getFoldedItems()
            // Items with no type, or whose type name has no entry in the registry, are skipped
            // without adding a row.
            foldedItems?.forEachIndexed { i, menuItem ->
                menuItem.type?.let { type ->
                    menuItemProvider.tabs[type.name]?.let { menuItemConfiguration ->
                        val isLastItem = foldedItems.size - 1 == i

                        val menuItemView =
                            LayoutInflater.from(activity).inflate(
                                R.layout.oem_more_menu_item,
                                view.findViewById<ViewGroup>(R.id.selectable_buttons_configurable),
                                false
                            )
                        // The row takes the registry id, so it can be found again like any fixed
                        // menu button.
                        menuItemView.id = menuItemConfiguration.id

                        menuItemView.findViewById<ImageView>(R.id.icon).apply {
                            // The item's own icon is used when it resolves; a missing icon or a
                            // failed resolve falls back to the registry icon.
                            setImageResource(menuItem.icon?.let {
                                menuItemProvider.resolveIcon(
                                    menuItemView.context,
                                    it
                                )?.icon
                                    ?: menuItemConfiguration.icon.icon
                            } ?: menuItemConfiguration.icon.icon)
                            setColorFilter(menuItemView.context.getColor(R.color.colorOnSecondary))
                        }

                        menuItemView.findViewById<TextView>(R.id.text).setText(menuItem.title?.let {
                            // The prefix is removed before the lookup: "PR.Android.more_help"
                            // becomes "more_help", and a title without the prefix is used as is.
                            val stringResName =
                                if (it.startsWith("PR.Android.")) it.substringAfter("PR.Android.") else it
                            // getIdentifier returns 0 when no string of that name exists; that case
                            // falls back to the registry title, as does an item with no title.
                            menuItemView.resources.getIdentifier(stringResName, "string", requireActivity().packageName)
                                .takeIf { id -> id != 0 }
                        } ?: menuItemConfiguration.title)

                        // Dividers appear only between rows in master/detail; the last row and
                        // every row in single-pane get none.
                        menuItemView.findViewById<View>(R.id.divider).visibility =
                            if (isLastItem || !masterDetail) View.GONE else View.VISIBLE

                        menuItemView.setOnClickListener(
                            MenuItemClickListener(
                                menuItemConfiguration,
                                this,
                                menuItem,
                                view,
                                menuItemView
                            )
                        )
                        selectableButtonsConfigurableView.addView(menuItemView)
                    }

                }
            }
            // Run after the rows exist, so the row for the current page can be coloured.
            updateTabHighlight(view)
        } else {
            // Without a configuration, the fixed menu is used and the configurable container is
            // emptied; its dividers show only in master/detail.
            selectableButtonsView.isVisible = true
            selectableButtonsConfigurableView.isGone = true
            selectableButtonsConfigurableView.removeAllViews()
            listOf<View>(
                view.findViewById(R.id.divider),
                view.findViewById(R.id.divider1),
                view.findViewById(R.id.divider3),
                view.findViewById(R.id.divider4),
                view.findViewById(R.id.divider5)
            ).forEach { it.isVisible = masterDetail }
        }
        // Initial state; later refreshes come from the subscriptions above.
        updateSignInButton(view)
        updateAccountButton(view)
        updateTabHighlight(view)
    }

    /**
     * Signed in here means the default service is non-null; without one the button stays visible
     * (if the view model allows) but is disabled and drawn at half opacity.
     */
    fun updateAccountButton(view: View) {
        val service = getSelectedService()
        val signedIn = service != null
        val accountButton = view.findViewById<FrameLayout>(R.id.button_account)
        accountButton?.let {
            accountButton.isVisible = viewModel.isAccountScreenVisible
            accountButton.isClickable = signedIn
            accountButton.isEnabled = signedIn
            accountButton.alpha = if (signedIn) 1f else 0.5f
            accountButton.setOnClickListener {
                // The first matching branch wins: e-card, then Ixnotor-only, then the accounts
                // flag, else account details with the different-user template.
                when {
                    viewModel.isEcardEnabled() ->
                        navController.pushPageController(
                            AccountDetailsFragment.getInstance()
                        )

                    viewModel.isIxnotorOnly() ->
                        navController.pushPageController(
                            IxnotorFragment.getInstance()
                        )

                    // With several accounts allowed, the accounts list (each account's details, adding one).
                    appConfig.featureFlags.accountsEnabled ->
                        navController.pushPageController(pageController.fragmentFactory.createAccounts(service?.id))

                    else -> {
                        val fragment = AccountDetailsFragment.getInstance()
                        fragment.updateTemplate(AccountDetailsFragment.TEMPLATE_DIFFERENT_USER)
                        navController.pushPageController(fragment)
                    }
                }
            }
        }
    }

    /**
     * Maps the page on top of the router to its menu button: an empty router counts as settings,
     * and any unlisted class, or a null top page, also falls to the settings button.
     */
    internal fun updateTabHighlight(view: View) {
        val fragmentClass = if (childRouterFragment.childCount == 0) {
            SettingsHostFragment::class.java
        } else {
            childRouterFragment.topBaseFragment?.javaClass
        }
        val button = when (fragmentClass) {
            AccountDetailsFragment::class.java,
            IxnotorFragment::class.java -> {
                view.findViewById<View>(R.id.button_account)
            }
            CustomerServiceFragment::class.java -> {
                view.findViewById<View>(R.id.button_customer_service)
            }
            AboutFragment::class.java -> {
                view.findViewById<View>(R.id.button_about)
            }
            MyLibraryFragment::class.java -> {
                view.findViewById<View>(R.id.tab_my_library)
            }
            else -> {
                view.findViewById(R.id.button_settings)
            }
        }

        // The row container follows the nav configuration; if the chosen button is not among its
        // children, no row gets the selected colour.
        val buttonLayout =
            if (NavBarConfiguration.isConfigExists()) view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable) else view.findViewById<LinearLayout>(
                R.id.selectable_buttons
            )

        highlightSelectedChild(button, buttonLayout)
    }

    /**
     * Does nothing in single-pane; in master/detail the given view gets the primary colour and
     * every other child the secondary colour.
     */
    fun highlightSelectedChild(view: View, viewGroup: ViewGroup) {
        if (!masterDetail) return
        repeat(viewGroup.childCount) { index ->
            viewGroup[index].also {child ->
                val color = if (masterDetail) {
                    child.context.getColor(R.color.colorSecondary)
                } else {
                    0
                }
                child.setBackgroundColor(
                    if (child == view) {
                        child.resources.getColor(R.color.colorPrimary)
                    } else {
                        color
                    }
                )
            }
        }
    }

    /**
     * In master/detail, settings pages hide their toolbar and account-detail pages hide their
     * binding toolbar; in single-pane both are shown.
     */
    private fun updateToolbarVisibility() {
        childRouterFragment.childFragments.forEach { fragment ->
            if (fragment is SettingsHostFragment) {
                fragment.hideToolbar = masterDetail
            } else if (fragment is AccountDetailsFragment) {
                fragment.binding.toolbar.isVisible = !masterDetail
            }
        }
    }

    /**
     * Back is handled by the router while it has at least one page; false lets the caller handle
     * it.
     */
    override fun handleBack(): Boolean {
        if (childRouterFragment.childCount >= 1) {
            return childRouterFragment.handleBack()
        }

        return false
    }

    override fun onNavigateUp() {
        // Pops the top child page only when isSdkAtLeastThree is false; otherwise navigate-up does
        // nothing here.
        if (!FeedViewHolderFactory.isSdkAtLeastThree) {
            childRouterFragment.popTopFragment()
        }
    }

    /**
     * Rebuilds the sign-in area from the default service and connectivity; it is called on every
     * state change, so each call replaces the earlier click listeners.
     */
    fun updateSignInButton(view: View) {
        val serviceManager = viewModel.serviceManager
        val service = serviceManager.defaultService

        val signInButton = view.findViewById<TextView>(R.id.sign_in_button)
        val signInProgress = view.findViewById<ProgressBar>(R.id.sign_in_progress)
        val profilePhoto = view.findViewById<AvatarView>(R.id.profile_photo)

        // Hides the button and avatar when sign-in is turned off or SDK mode has no accounts
        // button; the steps below still run on the hidden views.
        if (appConfig.oemBuildParams.hideSignIn || appConfig.appMode.isSdkMode && !appConfig.sdkModeOptions.showAccountsButton) {
            signInButton.visibility = View.GONE
            profilePhoto.visibility = View.GONE
        }

        // Offline, the button is disabled and greyed; online it is enabled and green.
        signInButton.isEnabled = NetworkUtils.isConnected()
        signInButton.setTextColor(signInButton.context.getColor(
            if (NetworkUtils.isConnected()) R.color.dravino_main_green else R.color.grey_light_9)
        )

        updateProfileName(view)

        // A registered user gets sign-out and an active avatar; anyone else gets sign-in and a
        // cleared avatar.
        if (service != null && service.isRegisteredUser) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener {
                // Swaps the button for the progress bar until the sign-out callback returns.
                switchVisibility(signInButton, signInProgress, true)
                viewModel.serviceManager.signOut {
                    // post runs the restore on the UI thread, whichever thread the sign-out
                    // callback uses.
                    signInButton.post { switchVisibility(signInButton, signInProgress, false) }
                    handleSignOut()
                }
            }
            profilePhoto.load(service.displayUserName, service.photoUrl)
            profilePhoto.setOnClickListener {
                // Same order as the account button, but with no accounts-list branch.
                when {
                    viewModel.isEcardEnabled() ->
                        navController.pushPageController(
                            AccountDetailsFragment.getInstance()
                        )

                    viewModel.isIxnotorOnly() ->
                        navController.pushPageController(
                            IxnotorFragment.getInstance()
                        )

                    else -> {
                        val fragment = AccountDetailsFragment.getInstance()
                        fragment.updateTemplate(AccountDetailsFragment.TEMPLATE_DIFFERENT_USER)
                        navController.pushPageController(fragment)
                    }
                }
            }
        } else {
            signInButton.setText(R.string.sing_in)
            signInButton.setOnClickListener {
                // Taps while offline do nothing, matching the disabled state set above.
                if (NetworkUtils.isConnected()) {
                    // In master/detail the sign-in page replaces the detail pane's root; in
                    // single-pane a sign-in page is pushed with no preset country code.
                    if (masterDetail) {
                        childRouterFragment.setRootFragment(ServiceSignInFragment())
                    } else {
                        navController.pushPageController(
                            SignInPageControllerFragment.getInstance(predefinedCountryCode = null)
                        )
                    }
                }
            }
            // The empty listener replaces the one set while signed in, so tapping the avatar no
            // longer opens account pages.
            profilePhoto.clear()
            profilePhoto.setOnClickListener { }
        }
    }

    /**
     * The first non-blank of userInfo full name, the service full name and the logon name is
     * shown; with userInfo name "  " and full name "A B", "A B" is shown.
     */
    internal fun updateProfileName(view: View) {
        val service = viewModel.serviceManager.defaultService
        val profileName = view.findViewById<TextView>(R.id.profile_name)
        if (service != null && service.isRegisteredUser) {
            val displayName = viewModel.serviceManager
                .run { defaultService?.userInfo?.fullName.takeUnless { it.isNullOrBlank() }
                    ?: defaultService?.fullName.takeUnless { it.isNullOrBlank() }
                    ?: defaultService?.logonName }
            profileName.text = displayName
            profileName.visibility = View.VISIBLE
        } else {
            profileName.text = ""
            profileName.visibility = View.GONE
        }
    }

    /**
     * In single-pane, navigation unwinds back to this screen after sign-out; in master/detail the
     * pages stay as they are.
     */
    private fun handleSignOut() {
        if (!masterDetail) {
            navController.unwindTo(
                MoreFragment::class.java
            )
        }
    }

    override fun onSignOutRequested() {}

    /**
     * Asks for confirmation: the title is reset activation for a device account and sign out
     * otherwise; yes goes to ProcessingDialogListener, no refreshes the sign-in area.
     */
    override fun onMenuShown() {
        val activity = activity
        val service = getSelectedService()

        // Without a selected service or an attached activity no dialog is shown.
        if (service == null || activity == null) return

        AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert)
            .setTitle(if (service.isDeviceAccount) getString(R.string.reset_activation) else getString(R.string.sign_out))
            .setMessage(service.displayName)
            .setPositiveButton(R.string.btn_yes, ProcessingDialogListener(this, activity, service))
            .setNegativeButton(R.string.btn_no) { _, _ ->
                updateSignInButton(requireView())
            }.show()
    }

    /**
     * Asks to confirm account deletion for the service from ServiceProvider.currentService rather
     * than the default service; no refreshes the sign-in area.
     */
    override fun onMenuDismissed() {
        val activity = activity
        val service = ServiceProvider.currentService()

        if (service == null || activity == null) return

        AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert)
            .setTitle(R.string.delete_account_confirmation_title)
            .setMessage(R.string.delete_account_confirmation_body)
            .setPositiveButton(
                R.string.btn_yes,
                DeleteAccountDialogListener(this, activity, service)
            )
            .setNegativeButton(R.string.btn_no) { _, _ ->
                updateSignInButton(requireView())
            }.show()
    }

    override fun selectService(service: Service) {}
    /**
     * The default service counts as the selected one; the account button and onMenuShown both
     * depend on it.
     */
    override fun getSelectedService(): Service? {
        return viewModel.serviceManager.defaultService
    }

    /** Shows the progress bar in place of the text while loading, and the text again after. */
    fun setLoading(text: View, progress: View, loading: Boolean) {
        switchVisibility(text, progress, loading)
    }
    override fun isSignedIn(): Boolean {
        return !masterDetail
    }

    /**
     * The avatar picker sees the result first, then the top child page, if it is a BaseController.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        avatarUploadPresenter.handleActivityResult(requestCode, data)
        topChildFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val NO_VALUE = 0
        /**
         * True hides the first view and shows the second; false does the reverse.
         */
        private fun switchVisibility(gone: View, visible: View, isAccountSignedIn: Boolean) {
            if (isAccountSignedIn) {
                gone.isGone = true
                visible.isVisible = true
            } else {
                visible.isGone = true
                gone.isVisible = true
            }
        }
    }
}
