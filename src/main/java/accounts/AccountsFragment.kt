/*
 * Shows the account screen in either a single-pane or a two-pane layout, using router fragments to
 * hold a menu and the account details. initViews picks the mode and routers, makes sure an
 * AccountsMenuFragment is the root of contentRouter, and starts AccountsStateCollector, which
 * turns presenter effects into calls on this fragment. User events go back to the presenter
 * through dispatchAction. One back-stack listener, added to both routers, keeps the toolbar in
 * sync. onAttach must run before viewModel is first read, because the factory is assigned there.
 */
package accounts

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import app.accounts.menu.AccountsMenuFragment
import app.webviewer.BaseBindingFragment
import app.webviewer.BaseController
import kotlinx.coroutines.launch
import com.evsanor.dravino.android.accounts.databinding.AccountsBinding
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.flowutils.FragmentCallbacksAdapter
import app.navigation.NavigationBarHost.ButtonName
import app.account3.AccountDetailsFragment

class AccountsFragment : BaseBindingFragment<AccountsBinding>(),
    AccountsMenuFragment.AccountsMenuListener,
    AccountDetailsFragment.AccountDetailsHost {

    /**
     * Created lazily with viewModelProvider, so any access before onAttach throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<AccountPresenter> { viewModelProvider }
    /**
     * Reused from contentRouter when it already holds the menu, otherwise created in initViews;
     * the collector reloads it on ReloadMenu.
     */
    var menuFragment: AccountsMenuFragment? = null
    private lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Set in initViews; the collector reads it to choose which router receives the details
     * fragment.
     */
    var isSinglePane = false
    var contentRouter: RouterFragment? = null
    var menuRouter: RouterFragment? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountsBinding get() =
        AccountsBinding::inflate

    override fun initViews(binding: AccountsBinding) {
        binding.toolbar.run {
            setTitle(R.string.my_account)
            setNavigationOnClickListener { dispatchAction(ScreenEvent.Dismiss) }
        }

        // Only the two-pane layout has fragmentMenu, so a null binding means single-pane mode.
        isSinglePane = binding.fragmentMenu == null
        if (isSinglePane) {
            // Single Pane mode
            contentRouter = binding.fragmentContainer.getFragment<RouterFragment>()
        } else {
            // Two Pane mode
            contentRouter = binding.fragmentMenu?.getFragment<RouterFragment>()
            menuRouter = binding.fragmentContainer.getFragment<RouterFragment>()
        }

        // After recreation the router may already hold the menu as its first child; reusing it
        // avoids stacking a second menu root.
        if (contentRouter?.hasChildren() == true) {
            menuFragment = contentRouter?.childFragments?.getOrNull(0) as? AccountsMenuFragment
        }
        if (menuFragment == null) {
            val fragment = AccountsMenuFragment().also { menuFragment = it }
            contentRouter?.setRootFragment(fragment)
            fragment.resetSelected = isSinglePane
        }

        val arguments = arguments
        if (arguments != null) {
            // A missing key reads as 0 and is looked up like any other id.
            val requestedServiceId = arguments.getLong("service_id")
            // The key is removed so that recreating the view with the same arguments does not
            // select the service again.
            arguments.remove("service_id")
            val service = viewModel.sessionLazy.value.findById(requestedServiceId)
            if (service != null) {
                // The collector handles this effect by calling selectService, which sends
                // ServiceSelected to the presenter.
                viewModel.sendEffect(AccountsEffect.OnServiceSelected(service))
            }
        }
        val lifecycleOwner = viewLifecycleOwner
        val effectFlow = viewModel.effectFlow
        // The collector only handles effects while the view lifecycle is RESUMED, and it stops
        // with the view.
        lifecycleOwner.lifecycleScope.launch {
            AccountsStateCollector(lifecycleOwner, effectFlow, this@AccountsFragment).collect()
        }

        updateToolbar()
        // These listeners are removed in onDestroyView, using the same instance.
        contentRouter?.addBackStackListener(routerListener)
        menuRouter?.addBackStackListener(routerListener)
    }

    /**
     * Built once with the fragment, so the same listener object is added in initViews and removed
     * in onDestroyView.
     */
    private val routerListener = FragmentCallbacksAdapter().apply {
        onFragmentAttached = { _, _, _ -> updateToolbar() }
        onFragmentDetached = { _, _ ->
            updateToolbar()
            if (isSinglePane && contentRouter?.childCount == 1) {
                dispatchAction(ScreenEvent.Dismiss)
            }
        }
    }

    override fun getTopBaseFragment(): BaseController? {
        return when {
            // The menu router wins whenever it has children; in single-pane mode it is null, so
            // contentRouter is used.
            menuRouter != null && menuRouter!!.childCount > 0 -> menuRouter!!.topBaseFragment
            contentRouter?.hasChildren() == true -> contentRouter?.topBaseFragment
            else -> null
        }
    }

    fun dispatchAction(action: ScreenEvent) {
        viewModel.sendAction(action)
    }

    fun updateToolbar() {
        if (isSinglePane) {
            val binding = this.binding
            val contentRouter = contentRouter
            binding.toolbar.navigationIcon =
                if (contentRouter?.childCount ?: 0 > 1) {
                    binding.toolbar.context.getDrawable(R.drawable.ic_arrow_back_white_24dp)
                } else {
                    null
                }

            // The title falls back to my_account when there is no top fragment or it has no title.
            binding.toolbar.title = getTopBaseFragment()?.getTitle()
                ?.takeUnless { !isSinglePane && menuRouter?.childCount == 1 }
                ?: getString(R.string.my_account)
        }
    }

    override fun isSignedIn() = true

    override fun onAttach(view: Context) {
        super.onAttach(view)
        // The cast requires that the component is an AccountsComponentImpl; any other type throws
        // ClassCastException.
        viewModelProvider =
            (AccountsComponent.component as AccountsComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onResume() {
        super.onResume()
        navController.setActiveButton(this, ButtonName.ACCOUNTS)
    }

    override fun getTitle(): String? {
        return getString(R.string.my_account)
    }

    override fun onMenuDismissed() {
        dispatchAction(ScreenEvent.Reset)
    }

    override fun onMenuShown() {
        dispatchAction(ScreenEvent.Refresh)
    }

    override fun onSignOutRequested() {
        // The collector calls this method for the Clear effect; it does nothing while the host is
        // finishing.
        if (isFinishing) return

        if (isSinglePane) {
            // Pops back to the menu before dismissing, so only the root is left in single-pane
            // mode.
            contentRouter?.popToRoot()
        }
        dispatchAction(ScreenEvent.Dismiss)
        menuFragment?.reload(true)
        menuFragment?.reload(true)
    }

    override fun getSelectedService(): Service? = viewModel.currentService

    override fun selectService(service: Service) {
        dispatchAction(ScreenEvent.ServiceSelected(service))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (getTopBaseFragment())?.onActivityResult(requestCode, resultCode, data)
        dispatchAction(ScreenEvent.ActivityResult(requestCode, resultCode, data))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentRouter?.removeBackStackListener(routerListener)
        menuRouter?.removeBackStackListener(routerListener)
    }
}
