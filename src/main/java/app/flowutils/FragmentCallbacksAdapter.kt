/*
 * Turns FragmentManager attach and detach events into calls to two settable lambdas; either may be
 * null, and the superclass leaves all other lifecycle events as no-ops.
 */
package app.flowutils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentCallbacksAdapter : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Events arriving while this is unset are dropped, not queued.
     */
    var onFragmentAttached: ((fm: FragmentManager, f: Fragment, context: Context) -> Unit)? = null

    override fun onFragmentAttached(
        fm: FragmentManager,
        f: Fragment,
        context: Context
    ) {
        onFragmentAttached?.invoke(fm, f, context)
    }

    var onFragmentDetached: ((fm: FragmentManager, f: Fragment) -> Unit)? = null

    override fun onFragmentDetached(
        fm: FragmentManager,
        f: Fragment
    ) {
        onFragmentDetached?.invoke(fm, f)
    }
}
