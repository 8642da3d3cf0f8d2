/*
 * Shows the accounts menu as a RecyclerView list driven by AccountsMenuViewModel. onAttach gets
 * the view model factory from AccountsComponent and builds the DelegateAdapter. It must run before
 * onBindingCreated, which reads both lateinit fields. onBindingCreated makes the fragment the
 * listener of each delegate and submits every loaded list from the view model's state while the
 * view is resumed. It also hands the effect flow to MenuEventCollector and sends a first load.
 * Refresh and dismiss clicks return to the view model as AccountsAction values, while account
 * clicks go to the grandparent fragment.
 */
package app.accounts.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.dravino.android.accounts.databinding.FragmentAccountsMenuBinding
import com.evsanor.dravino.android.core.Service
import app.webviewer.BaseBindingFragment
import accounts.ui.AccountItemDelegate
import accounts.ui.ActionItemDelegate
import accounts.ui.BannerDelegate
import accounts.ui.DelegateAdapter
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.matchers.AccountItemPm as AccountItem
import kotlinx.coroutines.launch

class AccountsMenuFragment : BaseBindingFragment<FragmentAccountsMenuBinding>(), DelegateAdapter.AccountActionListener {

    /**
     * Assigned in onAttach; reading viewModel before then fails because the lazy viewModels
     * delegate needs this factory.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: AccountsMenuViewModel by viewModels { viewModelProvider }

    lateinit var accountsMenuAdapter: DelegateAdapter
    var resetSelected = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAccountsMenuBinding
        get() = FragmentAccountsMenuBinding::inflate

    override fun onBindingCreated(viewBinding: FragmentAccountsMenuBinding) {
        // Every delegate reports to this fragment, so their callbacks arrive at onAccountClicked,
        // onActionClicked and onDismissed.
        accountsMenuAdapter.apply {
            bannerDelegate.listener = this@AccountsMenuFragment
            actionDelegate.listener = this@AccountsMenuFragment
            accountDelegate.listener = this@AccountsMenuFragment
        }
        binding.rvAccounts.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = accountsMenuAdapter
        }
        val value = viewModel
        val stateOwner = viewLifecycleOwner
        val stateFlow = value.stateFlow
        stateOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on the next resume;
            // Loading and any other state leave the current list as it is.
            ResumedCollectorCoroutine(stateOwner, stateFlow) {
                when (it) {
                    is ServicesState.ServicesLoaded -> {
                        accountsMenuAdapter.submitList(it.services)
                    }
                    else -> {}
                }
            }
        }
        val eventOwner = viewLifecycleOwner
        val eventFlow = value.effectFlow
        eventOwner.lifecycleScope.launch {
            // A selected service goes to the grandparent fragment; the action row's sign-in opens the sign-in form.
            MenuEventCollector(eventOwner, eventFlow, this@AccountsMenuFragment).collect()
        }
        // Each new view starts with a load that has resetSelected set.
        loadAccounts(true)
    }

    /**
     * The listener is two fragments up; if either parent is missing or the grandparent does not
     * implement AccountsMenuListener, the click is ignored.
     */
    override fun onAccountClicked(item: AccountItem) {
        (parentFragment?.parentFragment as? AccountsMenuListener)?.onServiceSelected(item.service)
    }

    override fun onActionClicked() {
        viewModel.sendAction(AccountsAction.Refresh)
    }

    override fun onDismissed() {
        viewModel.sendAction(AccountsAction.Dismiss)
    }

    /** Loads the accounts again; [resetSelected] selects the first account instead of the given one. */
    fun reload(resetSelected: Boolean) {
        loadAccounts(resetSelected)
    }

    /**
     * LoadAccounts is sent without a service, so its service keeps the null default.
     */
    fun loadAccounts(resetSelected: Boolean) {
        viewModel.skipServiceLookup = this.resetSelected
        viewModel.sendAction(AccountsAction.LoadAccounts(resetSelected))
    }

    /**
     * Runs before the view exists, so both lateinit fields are ready when onBindingCreated runs;
     * the cast throws if the component is not an AccountsComponentImpl.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AccountsComponent.Instance.component
        viewModelProvider = (component as AccountsComponentImpl).viewModelProvider.get()
        // A new adapter is built on every attach.
        accountsMenuAdapter = DelegateAdapter(
            BannerDelegate(),
            ActionItemDelegate(),
            AccountItemDelegate()
        )
    }

    /**
     * The adapter lives in a fragment field across views, so detaching it here drops its link to
     * the RecyclerView before the view is destroyed.
     */
    override fun onDestroyView() {
        binding.rvAccounts.apply {
            adapter = null
        }
        super.onDestroyView()
    }

    interface AccountsMenuListener {

        fun onMenuShown()

        fun onMenuDismissed()

        fun getSelectedService(): Service?

        /** A service was picked in the menu; none picked selects nothing. */
        fun onServiceSelected(service: Service?) {
            if (service != null) selectService(service)
        }

        fun selectService(service: Service)
    }
}
