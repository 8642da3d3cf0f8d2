/*
 * Callback that ignores its fragment manager, fragment and context arguments and reapplies the tab
 * highlight on the stored view each time it is invoked.
 */
package app.account

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentTransitionCallback(private val owner: MoreFragment,
                                 private val view: View) : (FragmentManager, Fragment, Context) -> Unit {
    override fun invoke(fm: FragmentManager, fragment: Fragment, context: Context) {
        owner.updateTabHighlight(view)
    }
}
