/*
 * Result callback whose behavior is chosen by kind; it returns a value to the caller, which is
 * Unit for branches with no natural result. The branches show an error alert, update stored text
 * state, mark an issue as not purchasable, check trial eligibility, toggle the home empty state,
 * run a wrapped function, or open authorization from the splash screen. Each branch casts the
 * target and the argument to the types it needs.
 */
package app.publications2

import app.DraviNoApp
import app.core.Resource
import app.core.UserAccount
import com.evsanor.dravino.android.ui.IssueViewModel
import com.evsanor.dravino.android.oem.SplashViewModel
import events.SelectEvent
import feed.HomeFragment
import app.billing.trial.TrialEligibilityDeps

class ViewModelCallbackLambda(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val error = p as String?
                if (error != null) {
                    val fragment = target as PublicationDetailsFragment
                    // The stored error is cleared first. A null error skips the whole branch. With
                    // no attached activity, the message is dropped without a dialog.
                    fragment.viewModel.errorMessage.value = null
                    val activity = fragment.activity
                    if (activity != null) {
                        val dialogs = DraviNoApp.getExistingInstance().appDialogs
                        val title = fragment.getString(ch.laregione.app.R.string.error_dialog_title)
                        dialogs.createSimpleAlert(activity, title, error).show()
                    }
                }
                Unit
            }
            1 -> {
                val text = p as a2.b_2
                val node = target as i0.l_2
                val current = node.i1()
                // With an existing current value, the text replaces it only if different. Any
                // attached cache then receives the node's current fields, with two entries reset
                // to null. Without one, a new state carrying a freshly built cache is published to
                // D. Both paths end by calling G and returning true.
                if (current != null) {
                    if (text != current.b) {
                        current.b = text
                        val cache = current.d
                        if (cache != null) {
                            cache.a = text
                            cache.b = node.p
                            cache.c = node.q
                            cache.d = node.s
                            cache.e = node.t
                            cache.f = node.u
                            cache.g = node.v
                            cache.h = node.w
                            cache.l = null
                            cache.n = null
                        }
                    }
                } else {
                    val state = i0.l_2.a_2(node.o, text)
                    val cache = i0.e_2(text, node.p, node.q, node.s, node.t, node.u, node.v, node.w)
                    cache.a(node.h1().k)
                    state.d = cache
                    node.D.value = state
                }
                t1.i_2.e(node).G()
                true
            }
            2 -> {
                val error = p as Throwable
                val issueViewModel = target as IssueViewModel
                // Any failure, whatever the Throwable, marks the issue as not purchasable and
                // recomputes its actions.
                issueViewModel.isPurchasable = false
                issueViewModel.updateActions()
                Unit
            }
            3 -> {
                val state = p as androidx.compose.animation.core.Transition<*>
                (target as n2.c_2).a.invoke()!!
                throw NullPointerException()
            }
            4 -> {
                val builder = p as l50.a_2
                target as n50.z0_2
                builder.b = emptyList<Any?>()
                Unit
            }
            5 -> {
                val account = p as UserAccount
                (target as TrialEligibilityDeps).billingServiceFacade.checkEligibility(listOf(account.userToken))
            }
            6 -> {
                val resource = p as Resource<*>?
                (target as HomeFragment).setEmptyStateVisible(resource?.data == true)
                Unit
            }
            // The target is called as a no-argument function and its result is returned. The
            // argument is ignored.
            7 -> (target as () -> Any?).invoke()
            else -> {
                val event = p as SelectEvent
                val splashViewModel = target as SplashViewModel
                // Authorization is shown only when the splash view model says the splash should be
                // shown.
                if (splashViewModel.shouldShowSplash()) {
                    splashViewModel.showAuthorization()
                }
                Unit
            }
        }
    }
}
