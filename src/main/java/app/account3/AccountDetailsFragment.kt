package app.account3

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import app.accountdata.AccountRepository
import app.accounts.menu.AccountsMenuFragment
import app.avatar.AvatarPicker
import app.accounts.di.AccountsComponent
import app.navigation.NavigationBarHost
import app.core.NetworkUtils
import profile.AvatarHost
import app.oauth.ServiceProvider
import app.store.UserProfileRepository
import app.webviewer.BaseBindingFragment
import ch.laregione.app.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class AccountDetailsFragment : BaseBindingFragment<AccountDetailsBinding>(), AvatarHost {

    interface AccountDetailsHost {
        fun isSignedIn(): Boolean
        fun onSignOutRequested()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountDetailsBinding
        get() = AccountDetailsBinding::inflate

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var analytics: UserProfileRepository

    private val viewModel: ProfileViewModel by viewModels { viewModelProvider }

    var activityResultDelegate: AvatarPicker? = null

    override val avatarView: ImageView get() = binding.avatar

    override fun AccountDetailsBinding.setupViews() {
        // With no arguments serviceId is null, and the avatar and toolbar flags fall back to
        // false.
        val serviceId = arguments?.getLong(ARG_SERVICE_ID)
        val needShowAvatar = arguments?.getBoolean(ARG_NEED_SHOW_AVATAR) ?: false
        val needShowToolbar = arguments?.getBoolean(ARG_NEED_SHOW_TOOLBAR) ?: false

        with(viewModel) {
            service = serviceManager.findService(serviceId)

            // Arguments are copied into the view model state before loadInitialState runs, so
            // loading starts from a state that already reflects them.
            mutableState.value = state.value.copy(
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
                        // Delete is offered only when the delete flag is on, the Piano, Gigya and
                        // hide-register flags are all off, and the service is a PressDisplay
                        // non-device account while the network is online; any failed check yields
                        // false.
                        service?.takeIf { it.pressDisplay && !it.isDeviceAccount() && NetworkUtils.isOnline() }
                            ?.let { true }
                    } ?: false,
                isChangePasswordEnabled = appConfiguration.oemBuildParams.isChangePasswordEnabled,
                isSingleTitleMode = appConfiguration.oemBuildParams.isSingleTitleMode,
                isServiceReachable = service?.let { it.offline && (it.optedOut || serviceReachability.isReachable(it)) } == true,
                isServiceOptOut = service?.optedOut == true,
                needShowSubscription = appConfiguration.appMode.isSdkMode.not() && (appConfiguration.featureFlags.enableDirectPayment || appConfiguration.featureFlags.googlePlayIapEnabled),
                isEmailBlockVisible = !appConfiguration.appMode.isSdkMode,
                isNewsDigestVisible = !appConfiguration.appMode.isSdkMode,
                subscriptionStatus = !appConfiguration.appMode.isSdkMode
            )

            loadInitialState()

            toolbar.setNavigationOnClickListener { onBackClick() }
            toolbar.setNavigationOnClickListener { onBackClick() }

            avatar.setOnClickListener { onAvatarClick() }
            btnTakePhoto.setOnClickListener { onAvatarClick() }

            offlineBlock.setOnClickListener { onOfflineSwitched() }

            ixnotorActionView.setOnClickListener { onDigestIxnotorClick() }

            deviceManagementActionView.setOnClickListener { onDeviceManagementClick() }

            deleteAccountBlock.setOnClickListener { onDeleteAccountClick() }

            signOutBlock.setOnClickListener { onSignOutClick() }

            // Both flows are collected only while the view is at least STARTED and stop when the
            // view is destroyed, so state and effects never reach a detached binding.
            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch {
                stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    state.collect { updateView(it) }
                }
            }
            val effectOwner = viewLifecycleOwner
            effectOwner.lifecycleScope.launch {
                effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    effect.collect { handleEffect(it) }
                }
            }
        }

        getNavController().navigate(this@AccountDetailsFragment, NavigationBarHost.ButtonName.ACCOUNTS)
        // A result whose "account_update_value" is true is handled as a sign-out; a missing or
        // false value does nothing.
        getDialogRouter()?.setFragmentResultListener("account_update_key") { _, bundle ->
            if (bundle.getBoolean("account_update_value", false))
                dispatchAction(AccountAction.SignOutAction)
        }
    }

    fun addProductRow(container: LinearLayout, header: String, subtitle: String): LinearLayout {
        val rowBinding = AccountProductRowBinding.inflate(LayoutInflater.from(context))
        rowBinding.title.text = header
        rowBinding.subtitle.apply {
            text = subtitle
            // An empty subtitle is hidden with GONE so that the row collapses to the title alone.
            visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        }
        container.addView(rowBinding.root)
        return rowBinding.root
    }

    /**
     * This returns the first child of the main router that implements the listener, or null when
     * there is no router or no such child.
     */
    fun findAccountsFragment(): AccountsMenuFragment.AccountsMenuListener? =
        getMainRouter()?.childFragments.firstNotNullOfOrNull { it as? AccountsMenuFragment.AccountsMenuListener }

    fun dispatchAction(action: AccountAction) {
        viewModel.sendAction(action)
    }

    fun showUnlinkMenu(
        serviceProvider: ServiceProvider,
        providerName: String,
        providerId: String?
    ) {
        // The popup is anchored to the social accounts container, and both items go to
        // ProviderMenuClickListener together with the service provider.
        PopupMenu(activity, binding.socialAccountsContainer).apply {
            // The provider-name item, id 2, is added only when a provider id is known; the unlink
            // item, id 1, is always added.
            if (providerId != null) {
                menu.add(/* groupId = */ 0, /* itemId = */ 2, /* order = */ 0, /* title = */ providerName)
            }
            menu.add(/* groupId = */ 0, /* itemId = */ 1, /* order = */ 0, /* title = */ R.string.unlink)
            setOnMenuItemClickListener(ProviderMenuClickListener(this@AccountDetailsFragment, serviceProvider))
            show()
        }
    }

    fun addServiceRow(service: Service?) {
        // The container is expected to hold at most one existing row, so a second call returns
        // early instead of adding a duplicate service row.
        if (binding.infoContainer.childCount > 1) return

        binding.infoContainer.addView(
            SettingsPropertyView(requireContext()).apply {
                name.text = getString(R.string.account_service_name)
                value.text = service?.displayName
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored, even for the avatar picker.
        if (resultCode != Activity.RESULT_OK) return

        // The avatar picker gets the first chance at the result; only results it does not handle
        // reach the request code check.
        val isResultProcessed = activityResultDelegate?.handleActivityResult(requestCode, data) ?: false

        if (isResultProcessed)
            return

        when (requestCode) {
            // Request codes 2000 and 20002 lead to a sign-out action; any other code is dropped.
            2000, 20002 -> dispatchAction(AccountAction.SignOutAction)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection happens in onAttach, so the injected fields, including the factory used by the
        // lazy viewModels delegate, are set before setupViews reads them.
        AccountsComponent.component.inject(this)
    }

    companion object {
        private const val ARG_SERVICE_ID = "service_id"
        const val ARG_NEED_SHOW_TOOLBAR = "hide_toolbar"
        const val ARG_NEED_SHOW_AVATAR = "need_show_avatar"
    }
}
