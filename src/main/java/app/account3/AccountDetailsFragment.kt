/*
 * Shows one account's details and settings. setupViews reads the arguments, looks up the service,
 * seeds the view model's state from it and the app configuration, wires clicks to the view model,
 * and collects its state and effect flows while the view is started. Each AccountState passes
 * through updateView, which redraws the whole screen and rebuilds the product and social rows.
 * Effects go to handleEffect. Dependencies are injected in onAttach, before the lazily created
 * view model first uses the injected factory. Arguments must be in place, through getInstance or
 * updateTemplate, before the view is set up.
 */
package app.account3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.DraviNoApp
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.dravino.android.accounts.databinding.AccountDetailsBinding
import com.evsanor.dravino.android.accounts.databinding.AccountProductRowBinding
import com.evsanor.dravino.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager as AccountRepository
import app.accounts.menu.AccountsMenuFragment
import app.layout3.SplashClickListener
import channels.ui.ClickActionHandler
import app.avatar.AvatarPicker
import app.accounts.di.AccountsComponent
import app.navigation.NavigationBarHost
import app.core.NetworkUtils
import profile.AvatarHost
import app.oauth.ServiceProvider
import app.store.UserProfileRepository
import app.webviewer.BaseBindingFragment
import app.comments.CommentClickHandler
import app.publications.ui.MultiActionClickListener
import com.bumptech.glide.Glide
import java.text.DateFormat
import ch.laregione.app.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Serves as an AvatarHost by exposing the avatar ImageView that the picker and Glide draw into.
 */
class AccountDetailsFragment : BaseBindingFragment<AccountDetailsBinding>(), AvatarHost {

    /**
     * Implemented by an ancestor fragment, which detailsHost finds by walking up the parent chain;
     * the sign-out effect calls onSignOutRequested on it.
     */
    interface AccountDetailsHost {
        fun isSignedIn(): Boolean
        fun onSignOutRequested()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountDetailsBinding
        get() = AccountDetailsBinding::inflate

    /**
     * Read by the viewModels delegate on first access, so injection in onAttach must run before
     * anything touches viewModel.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var accountRepository: AccountRepository

    /**
     * Passed to the AvatarPicker that updateView creates.
     */
    @Inject
    lateinit var analytics: UserProfileRepository

    /**
     * Created lazily on first access and scoped to this fragment, so it survives view recreation.
     */
    private val viewModel: ProfileViewModel by viewModels { viewModelProvider }

    /**
     * Stays null until updateView sees a state with the avatar shown and a service present;
     * onActivityResult offers results to it first.
     */
    var activityResultDelegate: AvatarPicker? = null

    override val avatarView: ImageView get() = binding.avatar

    override fun AccountDetailsBinding.setupViews() {
        // Bundle.getLong returns 0 for a missing key, so serviceId is null only when there are no
        // arguments at all. A bundle from getInstance without a default service passes 0 to
        // findById.
        val serviceId = arguments?.getLong(ARG_SERVICE_ID)
        // A missing flag reads as false, so the avatar and toolbar stay hidden unless the caller
        // asked for them.
        val needShowAvatar = arguments?.getBoolean(ARG_NEED_SHOW_AVATAR) ?: false
        val needShowToolbar = arguments?.getBoolean(ARG_NEED_SHOW_TOOLBAR) ?: false

        with(viewModel) {
            service = serviceManager.findById(serviceId)

            // Copying the current value keeps any fields not listed here. Reachability needs an
            // offline service that is opted out or known to serviceReachability. Subscription rows
            // need non-SDK mode and direct payment or Play billing.
            mutableViewState.value = stateFlow.value.copy(
                needShowAvatar = needShowAvatar,
                service = service,
                needShowToolbar = needShowToolbar,
                isUserSignedIn = service?.isDeviceAccount() == false,
                isDeleteAccountAvailable = appConfiguration
                    .takeIf {
                        (it.featureFlags.isDeleteAccountAvailable &&
                                !it.featureFlags.isPianoSigninEnabled &&
                                !it.featureFlags.isGigyaEnabled &&
                                !it.featureFlags.isHideRegister)
                    }?.let {
                        // Delete is offered only when its flag is on and the Piano, Gigya and
                        // hide-register flags are off. The service must also have pressDisplay and
                        // not be a device account, and the device must be online at setup. For
                        // example, isGigyaEnabled true makes takeIf null, so the flag ends up
                        // false. Connectivity is checked only here.
                        service?.takeIf { it.pressDisplay && !it.isDeviceAccount() && NetworkUtils.isOnline() }
                            ?.let { true }
                    } ?: false,
                isChangePasswordEnabled = appConfiguration.oemBuildParams.isChangePasswordEnabled,
                isSingleTitleMode = appConfiguration.oemBuildParams.singleTitleMode,
                isServiceReachable = service?.let { it.offline && (it.optedOut || serviceReachability.containsService(it)) } == true,
                isServiceOptOut = service?.optedOut == true,
                needShowSubscription = appConfiguration.appMode.isSdkMode.not() && (appConfiguration.featureFlags.enableDirectPayment || appConfiguration.featureFlags.googlePlayIapEnabled),
                isEmailBlockVisible = !appConfiguration.appMode.isSdkMode,
                isNewsDigestVisible = !appConfiguration.appMode.isSdkMode,
                isOffersAndPromotionsVisible = !appConfiguration.appMode.isSdkMode
            )

            loadInitialState()

            toolbar.setNavigationOnClickListener { onBackClick() }
            toolbar.setNavigationOnClickListener { onBackClick() }

            // The avatar and the camera button both start the same picker flow.
            avatar.setOnClickListener { onAvatarClick() }
            btnTakePhoto.setOnClickListener { onAvatarClick() }

            offlineBlock.setOnClickListener { onOfflineSwitched() }

            ixnotorActionView.setOnClickListener { onDigestIxnotorClick() }

            deviceManagementActionView.setOnClickListener { onDeviceManagementClick() }

            deleteAccountBlock.setOnClickListener { onDeleteAccountClick() }

            signOutBlock.setOnClickListener { onSignOutClick() }

            // repeatOnLifecycle stops collecting below STARTED and restarts on return, so the
            // screen redraws from the latest state after being stopped. The view lifecycle owner
            // ends collection with the view, before the binding is gone.
            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch {
                stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    stateFlow.collect { updateView(it) }
                }
            }
            val effectOwner = viewLifecycleOwner
            // Effects run in their own coroutine with the same lifecycle bounds, so handling an
            // effect does not wait on state rendering.
            effectOwner.lifecycleScope.launch {
                effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    effectFlow.collect { handleEffect(it) }
                }
            }
        }

        navController.setActiveButton(this@AccountDetailsFragment, NavigationBarHost.ButtonName.ACCOUNTS)
        // A true value under the result key signs out; false or a missing value does nothing.
        dialogRouter?.setFragmentResultListener("account_update_key") { _, bundle ->
            if (bundle.getBoolean("account_update_value", false))
                dispatchAction(AccountAction.SignOutAction)
        }
    }

    /**
     * Inflates without a parent and appends the row to the end of the container. The subtitle is
     * hidden when empty, for example a plan without an expiry date. The row root is returned so
     * the caller can attach its click listener.
     */
    fun addProductRow(container: LinearLayout, header: String, subtitle: String): LinearLayout {
        val rowBinding = AccountProductRowBinding.inflate(LayoutInflater.from(context))
        rowBinding.title.text = header
        rowBinding.subtitle.apply {
            text = subtitle
            visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        }
        container.addView(rowBinding.root)
        return rowBinding.root
    }

    /**
     * Returns the first child of mainRouter that implements the listener, or null when there is no
     * router or no such child.
     */
    fun findAccountsFragment(): AccountsMenuFragment.AccountsMenuListener? =
        mainRouter?.childFragments?.firstNotNullOfOrNull { it as? AccountsMenuFragment.AccountsMenuListener }

    /**
     * Every user action reaches the view model through this single call.
     */
    fun dispatchAction(action: AccountAction) {
        viewModel.sendAction(action)
    }

    fun showUnlinkMenu(
        serviceProvider: ServiceProvider,
        providerName: String?,
        providerId: String?
    ) {
        // The menu is anchored to the social container. Item 2, titled with the provider's name,
        // appears only when providerId is non-null; item 1, the unlink action, is always added.
        // ProviderMenuClickListener tells them apart by these ids.
        PopupMenu(activity, binding.socialAccountsContainer).apply {
            if (providerId != null) {
                menu.add(/* groupId = */ 0, /* itemId = */ 2, /* order = */ 0, /* title = */ providerName)
            }
            menu.add(/* groupId = */ 0, /* itemId = */ 1, /* order = */ 0, /* title = */ R.string.unlink)
            setOnMenuItemClickListener(ProviderMenuClickListener(this@AccountDetailsFragment, serviceProvider))
            show()
        }
    }

    fun addServiceRow(service: Service?) {
        // Once the container holds more than one child, nothing more is added, so repeated
        // updateView calls add the service row at most once.
        if (binding.infoContainer.childCount > 1) return

        binding.infoContainer.addView(
            SettingsPropertyView(requireContext()).apply {
                name.text = getString(R.string.account_service_name)
                value.text = service?.displayName
            }
        )
    }

    /**
     * Non-OK results are dropped before the picker sees them. Results the picker does not handle
     * sign out for request codes 2000 and 20002, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return

        val isResultProcessed = activityResultDelegate?.handleActivityResult(requestCode, data) ?: false

        if (isResultProcessed)
            return

        when (requestCode) {
            2000, 20002 -> dispatchAction(AccountAction.SignOutAction)
        }
    }

    /** The toolbar's back arrow leaves the screen as the back key does. */
    fun onBackClick() {
        activity?.onBackPressed()
    }

    /**
     * Shows the state: the visible blocks, the avatar, the user and the service, the subscription
     * and bundle rows, and the sign-in providers with their linked profiles.
     */
    fun updateView(state: AccountState) {
        val views = binding
        val service = state.service
        views.toolbar.visibility = if (state.needShowToolbar) View.VISIBLE else View.GONE
        val avatarVisibility = if (state.needShowAvatar) View.VISIBLE else View.GONE
        views.avatar.visibility = avatarVisibility
        views.btnTakePhoto.visibility = avatarVisibility
        // The avatar picker of this screen uploads to the service shown; it is made once a service is known.
        if (state.needShowAvatar && service != null && activityResultDelegate == null) {
            activityResultDelegate = AvatarPicker(this, analytics, service, requireContext())
        }
        // A null URL leaves whatever image the avatar already shows.
        state.userAvatarUrl?.let {
            Glide.with(this).load(it).placeholder(R.drawable.avatar_placeholder).into(views.avatar)
        }
        val userInfo = state.userInfo
        views.userName.text = if (userInfo != null) {
            // Empty parts are dropped, so fullName "Ann" with email "" shows just "Ann". Without
            // userInfo, the service's userName is shown, or an empty string.
            listOfNotNull(userInfo.fullName, userInfo.email).filter { it.isNotEmpty() }.joinToString("\n")
        } else {
            service?.userName ?: ""
        }
        if (service != null) addServiceRow(service)
        // A signed-in reader edits the personal info (e-mail included) and changes the password.
        views.editPersonalInfoBlock.setOnClickListener(ClickActionHandler(3, state, this))
        views.editPersonalInfoBlock.visibility = if (state.isUserSignedIn) View.VISIBLE else View.GONE
        views.changePasswordBlock.setOnClickListener(SplashClickListener(4, state, this))
        views.changePasswordBlock.visibility = if (state.isUserSignedIn && state.isChangePasswordEnabled) View.VISIBLE else View.GONE

        // Rows after each container's heading are rebuilt on every state.
        val products = views.productsContainer
        // Index 0 stays; with 4 children, removeViews(1, 3) leaves only the first.
        products.removeViews(1, products.childCount - 1)
        val subscription = state.subscriptionState
        val planName = subscription?.planName
        // The row needs all four values. The expiry uses the default locale's date format, and a
        // missing date gives an empty, hidden subtitle.
        if (state.needShowSubscription && subscription != null && planName != null && service != null) {
            val expiry = subscription.expiryDate?.let { DateFormat.getDateInstance().format(it) } ?: ""
            addProductRow(products, planName, expiry)
                .setOnClickListener(SubscriptionClickListener(subscription, service, this))
        }
        for (bundle in state.bundles) {
            val renewal = bundle.renewDate?.let { DateFormat.getDateInstance().format(it) } ?: ""
            addProductRow(products, bundle.bundleProduct.name ?: "", renewal)
                .setOnClickListener(MultiActionClickListener(3, this, bundle.bundleProduct))
        }
        // The container shows only when at least one row was added after its first child.
        products.visibility = if (products.childCount > 1) View.VISIBLE else View.GONE

        val social = views.socialAccountsContainer
        social.removeViews(1, social.childCount - 1)
        for (provider in state.socialProviders) {
            // Linked profiles are keyed by provider id. A linked row opens its handler, and an
            // unlinked row sends the action with a null profile.
            val linked = state.linkedSocialProfiles[provider.id]
            val row = addProductRow(social, provider.title, linked?.displayName ?: getString(R.string.account_not_linked))
            if (linked != null) {
                row.setOnClickListener(CommentClickHandler(this, provider, linked, 1))
            } else {
                row.setOnClickListener { dispatchAction(AccountAction.SocialProfileClickedAction(provider, null)) }
            }
        }
        social.visibility = if (social.childCount > 1) View.VISIBLE else View.GONE

        // The switch mirrors the opted-out state from the state, not its own last toggle.
        views.offlineBlock.isChecked = state.isServiceOptOut
        views.offlineBlock.visibility = if (service != null) View.VISIBLE else View.GONE
        views.ixnotorActionView.visibility = if (service != null) View.VISIBLE else View.GONE
        views.deviceManagementActionView.visibility = if (state.isUserSignedIn) View.VISIBLE else View.GONE
        views.deleteAccountBlock.visibility = if (state.isDeleteAccountAvailable) View.VISIBLE else View.GONE
        views.signOutBlock.visibility = if (service != null) View.VISIBLE else View.GONE
    }

    /**
     * Loading, errors and the sign-out refresh are shown here; every other effect goes to the
     * screen's effect handler in ObserveStateCollector.
     */
    fun handleEffect(effect: AccountEffect) {
        when (effect) {
            is AccountEffect.Loading -> if (effect.isLoading) showProgressDialog() else hideProgressDialog()
            is AccountEffect.ShowError -> {
                // The progress dialog closes even when the error carries no message; a null
                // message shows no alert.
                hideProgressDialog()
                effect.message?.let { showErrorAlertDialog(it) }
            }
            // Without a host among the ancestors, the sign-out effect has no effect here.
            AccountEffect.SignOutEffect -> detailsHost()?.onSignOutRequested()
            else -> ObserveStateCollector.StateEventHandler(this).handle(effect)
        }
    }

    /** The screen that hosts these details: the nearest parent that is one (the accounts list's, under its router). */
    fun detailsHost(): AccountDetailsHost? =
        generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<AccountDetailsHost>().firstOrNull()

    /**
     * The sign-out's end of loading comes after the registration, while its unregister's service
     * change has the accounts list reset and may remove these details first: their dialog goes with them.
     */
    override fun onDestroyView() {
        hideProgressDialog()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs after super.onAttach and before view creation, so the injected fields are set when
        // setupViews first reads viewModel.
        AccountsComponent.component.inject(this)
    }

    /**
     * Picks what the screen shows for the account it opens with; [TEMPLATE_DIFFERENT_USER] (the
     * account of the signed-in user, opened from their photo on More) also shows the avatar.
     */
    fun updateTemplate(template: Int) {
        // Creates the arguments bundle if needed. These arguments are read only in setupViews, so
        // a change made after the view is set up shows on the next setup. Templates other than
        // TEMPLATE_DIFFERENT_USER leave the avatar flag as it was.
        val args = arguments ?: Bundle().also { arguments = it }
        args.putInt(ARG_TEMPLATE, template)
        if (template == TEMPLATE_DIFFERENT_USER) {
            args.putBoolean(ARG_NEED_SHOW_AVATAR, true)
        }
    }

    companion object {
        private const val ARG_SERVICE_ID = "service_id"
        const val ARG_NEED_SHOW_TOOLBAR = "hide_toolbar"
        const val ARG_NEED_SHOW_AVATAR = "need_show_avatar"
        private const val ARG_TEMPLATE = "template"
        const val TEMPLATE_DIFFERENT_USER = 1

        /** The details of the default service's account, as a page of its own (with its toolbar). */
        @JvmStatic
        fun getInstance(): AccountDetailsFragment = AccountDetailsFragment().apply {
            arguments = Bundle().apply {
                // Without a default service, the id key is left out, and setupViews then reads it
                // as 0.
                DraviNoApp.getExistingInstance().serviceManager.defaultService?.let { putLong(ARG_SERVICE_ID, it.id) }
                putBoolean(ARG_NEED_SHOW_TOOLBAR, true)
            }
        }
    }
}
