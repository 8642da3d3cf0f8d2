/*
 * Routes one-off account effects from a flow to the account details fragment while its owner is
 * resumed. observe() uses repeatOnLifecycle, which starts a fresh collector each time the owner
 * reaches RESUMED and cancels it when the owner falls below that state. Each effect goes to
 * StateEventHandler.handle, which maps it to a fragment action: navigation on a router chosen by a
 * boolean resource, progress and error dialogs, provider sign-in and link menus, or calls on the
 * accounts list or activity-result delegate.
 */
package app.account3

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ixnotor.IxnotorFragment
import app.account3.AuthCallback as LayoutListener
import app.oauth.OAuthDialog as MessageDialog
import app.webviewer.BaseController
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ObserveStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<AccountEffect>,
    private val fragment: AccountDetailsFragment
) {
    /**
     * Suspends until the owner is destroyed, so call it from a coroutine that may stay suspended
     * that long.
     */
    suspend fun observe() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ResumedStateCollector(flow, fragment).collect()
        }
    }

    private class ResumedStateCollector(
        private val flow: Flow<AccountEffect>,
        private val fragment: AccountDetailsFragment
    ) {
        suspend fun collect() {
            // handle does not suspend, so collectLatest has nothing to cancel and each effect is
            // handled in full before the next.
            flow.collectLatest(StateEventHandler(fragment)::handle)
        }
    }

    class StateEventHandler(private val fragment: AccountDetailsFragment) {
        fun handle(event: AccountEffect) {
            when (event) {
                is AccountEffect.OpenIxnoTorEffect -> {
                    val serviceId = event.serviceId
                    // When the flag is true the new screen goes on the fragment's own router.
                    val hideToolbar = fragment.resources.getBoolean(R.bool.need_show_toolbar_in_modal)
                    val router: RouterFragment?
                    if (hideToolbar) {
                        router = fragment.routerFragment
                    } else {
                        // Without a modal toolbar the screen is pushed onto the parent controller's router
                        val parent = fragment.routerFragment?.parentFragment
                        // Any other parent leaves router null, and the screen is then not added.
                        router = if (parent is BaseController) parent.routerFragment else null
                    }
                    val fg = IxnotorFragment()
                    // The new screen gets the service id and the same flag under fixed keys.
                    fg.arguments = bundleOf(
                        Pair("service_id", serviceId),
                        Pair("hideToolbar", hideToolbar)
                    )
                    router?.addFragment(fg)
                }
                is AccountEffect.CloseScreenEffect -> {
                    val hideToolbar = fragment.resources.getBoolean(R.bool.need_show_toolbar_in_modal)
                    // Same router choice as for the ixnotor screen, but a null target is still
                    // passed on.
                    val target = if (hideToolbar) {
                        fragment.routerFragment
                    } else {
                        val parent = fragment.routerFragment?.parentFragment
                        if (parent is BaseController) parent.routerFragment else null
                    }
                    fragment.pageController.openAuthorizationPage(
                        target,
                        bundleOf(Pair("hideToolbar", hideToolbar)),
                        true
                    )
                }
                is AccountEffect.ErrorEffect -> {
                    fragment.hideProgressDialog()
                    // An error with a null message only hides the progress dialog.
                    event.error?.let(fragment::showErrorAlertDialog)
                }
                is AccountEffect.OpenAuthEffect -> {
                    // The dialog is built on the host activity and reports back through
                    // AuthCallback.
                    MessageDialog(fragment.requireActivity(), event.uri, LayoutListener(fragment)).show()
                }
                is AccountEffect.LoadingEffect -> {
                    if (event.isLoading) fragment.showProgressDialog() else fragment.hideProgressDialog()
                }
                AccountEffect.ShowSubscriptionEffect -> {
                    // The host is the direct parent when it is one (none: no call); the accounts list under its router
                    // is cleared by its own presenter on the service change.
                    fragment.hideProgressDialog()
                    (fragment.parentFragment as? AccountDetailsFragment.AccountDetailsHost)?.onSignOutRequested()
                }
                is AccountEffect.OnSocialSignIn -> {
                    // The result comes back through AuthKeyCallback, which dispatches a sign-out
                    // action or shows an error.
                    event.provider.signIn(
                        fragment.requireActivity(),
                        event.service,
                        true,
                        null,
                        AuthKeyCallback(fragment)
                    )
                }
                is AccountEffect.ShowLinkSocialPopUp -> {
                    // A null title falls back to the "manage" string resource.
                    val title = event.title ?: fragment.getString(R.string.manage)
                    fragment.showUnlinkMenu(event.provider, title, event.url)
                }
                is AccountEffect.ShowUnlinkSocialPopUp -> {
                    // Unlinking shows the same menu with neither title nor url.
                    fragment.showUnlinkMenu(event.provider, null, null)
                }
                AccountEffect.DismissEffect -> {
                    // Nothing happens when no accounts fragment is found; the same holds for the
                    // next effect.
                    fragment.findAccountsFragment()?.onMenuShown()
                }
                AccountEffect.NavigateBackEffect -> {
                    fragment.findAccountsFragment()?.onMenuDismissed()
                }
                AccountEffect.ShowPromotionsEffect -> {
                    // Without a delegate this effect and the next are dropped.
                    fragment.activityResultDelegate?.showPickerMenu()
                }
                AccountEffect.ShowToastEffect -> {
                    fragment.activityResultDelegate?.takePhoto()
                }
            }
        }
    }
}
