package accounts

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import ch.laregione.app.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.account3.AccountDetailsFragment

class AccountsStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<AccountsEffect>,
    private val owner: AccountsFragment,
) {
    /**
     * Starts the effect flow collection and handles side effects asynchronously.
     *
     * This method collects effects from the flow that is passed on instantiation.
     * It runs while the provided lifecycle owner is resumed and is cancelled once it leaves that state.
     * Each effect calls one of the methods on the [AccountsFragment].
     */
    suspend fun collect() {
        // Collection stops outside RESUMED and restarts on resume, so effects are never handled
        // while paused.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels the handling of an older effect when a newer one arrives.
            flow.collectLatest { effect ->
                handle(effect)
            }
        }
    }

    /**
     * Handles an effect received from the flow.
     * Upon receiving each type it will call the corresponding method on [AccountsFragment]
     */
    private fun handle(effect: AccountsEffect) {
        when (effect) {
            is AccountsEffect.OnServiceSelected -> owner.selectService(effect.service)
            AccountsEffect.Clear -> owner.onSignOutRequested()
            is AccountsEffect.ReloadMenu -> owner.menuFragment?.reload(effect.resetSelected)
            is AccountsEffect.OnDetailsOpen -> {
                val destFragment = AccountDetailsFragment().apply {
                    arguments = bundleOf(
                        "service_id" to effect.serviceId,
                        "need_show_avatar" to true,
                        "hide_toolbar" to true,
                    )
                }
                // Details go to the router that shows content: the only router in single pane, the
                // detail pane otherwise.
                val router = if (owner.isSinglePane) owner.contentRouter else owner.menuRouter
                router?.addFragment(destFragment)
            }
            is AccountsEffect.LoadingEffect -> {
                if (effect.isLoading) {
                    owner.showProgressDialog()
                } else {
                    owner.hideProgressDialog()
                }
            }
            // Cancel leaves the accounts page entirely rather than popping within its routers.
            AccountsEffect.Cancel -> owner.pageController.goBack(owner.routerFragment)
            is AccountsEffect.OnDeauthorize -> {
                // Without an attached activity no dialog can be built, so the effect is dropped.
                val context = owner.activity ?: return
                // Device accounts get a "reset activation" title; others get "sign out". "No" only
                // dismisses.
                AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert)
                    .setTitle(
                        if (effect.isDeviceAccount) R.string.reset_activation
                        else R.string.sign_out,
                    )
                    .setMessage(effect.message)
                    .setPositiveButton(R.string.btn_yes) { _, _ -> owner.dispatchAction(ScreenEvent.SignOut) }
                    .setNegativeButton(R.string.btn_no) { _, _ -> owner.dispatchAction(ScreenEvent.Dismiss) }
                    .show()
            }
            // This branch asks for account deletion confirmation; "yes" sends DeleteAccount.
            AccountsEffect.Noop -> {
                val context = owner.activity ?: return
                AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert)
                    .setTitle(R.string.delete_account_confirmation_title)
                    .setMessage(R.string.delete_account_confirmation_body)
                    .setPositiveButton(R.string.btn_yes) { _, _ -> owner.dispatchAction(ScreenEvent.Confirm) }
                    .setNegativeButton(R.string.btn_no) { _, _ -> owner.dispatchAction(ScreenEvent.Dismiss) }
                    .show()
            }
        }
    }
}
