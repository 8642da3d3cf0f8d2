package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import java.util.UUID

/**
 * Puts a fragment that is not a routed screen (a dialog fragment shown in place, on phones) on top
 * of this router, the way [RouterFragment.replaceFragment] does for screens: it replaces the top
 * child, and back pops it again. Does nothing while the router is not attached.
 */
fun RouterFragment.replaceFragment(fragment: Fragment, tag: String?, func: (FragmentTransaction) -> Unit) {
    if (isAdded) {
        childFragmentManager.beginTransaction().let {
            func.invoke(it)
            it.addToBackStack(UUID.randomUUID().toString())
            it.replace(R.id.container, fragment, tag)
            it.commitAllowingStateLoss()
        }
    }
}
