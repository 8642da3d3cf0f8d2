/*
 * When any AuthorizationFragment is reported, the back-stack listener is removed from the router
 * and the held authorization fragment is removed from its own router.
 */
package authorization

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsanor.dravino.android.core.RouterFragment
import app.flowutils.FragmentCallbacksAdapter
import timber.log.Timber

class ChildFragmentCallback(
    private val routerFragment: RouterFragment,
    private val pendingRoute: FragmentCallbacksAdapter,
    private val authorizationFragment: AuthorizationFragment
) : Function2<FragmentManager, Fragment, Unit> {
    override fun invoke(manager: FragmentManager, fragment: Fragment) {
        if (fragment is AuthorizationFragment) {
            routerFragment.removeBackStackListener(pendingRoute)
            try {
                // A NullPointerException during removal is logged at debug level and swallowed.
                authorizationFragment.routerFragment?.removeFragment(authorizationFragment)
            } catch (e: NullPointerException) {
                Timber.d(e)
            }
        }
    }
}
