package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.webviewer.BaseController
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

/**
 * Adds [fragment] on top of this router's children, with the transaction set up by [configure]
 * (its animations): a routed screen or a dialog fragment shown in place. Back pops it again.
 */
fun RouterFragment.addFragment(fragment: Fragment, configure: FragmentTransaction.() -> Unit) {
    childFragmentManager.beginTransaction().let {
        it.configure()
        // A routed screen names its back-stack entry after itself, as the router does.
        it.addToBackStack((fragment as? BaseController)?.instanceId ?: UUID.randomUUID().toString())
        it.add(R.id.container, fragment)
        it.commit()
    }
}
