/*
 * Maps account-menu events to navigation while the owner is resumed. repeatOnLifecycle starts
 * collecting each time the owner reaches RESUMED and cancels when it drops below. collectLatest
 * cancels a handler still running when a newer event arrives. Service updates go to the
 * grandparent fragment's listener, and the other two events open screens through the app router
 * with menuFragment's dialogRouter.
 */
package app.accounts.menu

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.DraviNoApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class MenuEventCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<AccountsEvent>,
    private val menuFragment: AccountsMenuFragment
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { effect ->
                when (effect) {
                    is AccountsEvent.OnSelectedServiceUpdate -> {
                        // The listener is looked up on the grandparent fragment; if it is absent
                        // or does not implement AccountsMenuListener, the safe cast gives null and
                        // the event is dropped.
                        val accountMenuListener = menuFragment.parentFragment?.parentFragment as? AccountsMenuFragment.AccountsMenuListener
                        val selectedService = accountMenuListener?.getSelectedService()
                        // Selecting only on a change avoids re-selecting a service the listener
                        // already holds.
                        if (selectedService != effect.service) {
                            accountMenuListener?.selectService(effect.service)
                        }
                    }
                    is AccountsEvent.AuthRequired -> {
                        // The registered-user flag decides "is_skipping_to_email_login", and
                        // "toLocalStore" is always true.
                        DraviNoApp.getExistingInstance().router.openAuthorizationFragment(
                            menuFragment.dialogRouter,
                            bundleOf(Pair("is_skipping_to_email_login", effect.iaUserRegistered),
                                Pair("toLocalStore", true)), -1
                        )
                    }
                    // The empty event opens settings or payment with "is_long" set to true.
                    AccountsEvent.AccountsEventEmpty -> {
                        DraviNoApp.getExistingInstance().router.openSettingsOrPayment(
                                menuFragment.dialogRouter,
                                bundleOf(Pair("is_long", true))
                            )
                    }
                    else -> {}
                }
            }
        }
    }

}
