/*
 * Runs one of three actions chosen by kind and returns the last call's result. 0 shows the radio
 * toolbar title and hides the masthead, 1 clears the search, and any other value works on target
 * through helper calls and returns true.
 */
package app.player

import app.bundles.hide
import app.bundles.show
import app.publications2.SearchFragment

class RadioAction(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> {
                val fragment = this.target as RadioFragment
                fragment.binding.radioToolbarTitle.show()
                fragment.binding.radioToolbarMasthead.hide()
            }
            1 -> {
                val fragment = this.target as SearchFragment
                fragment.viewModel.clearSearch()
            }
            else -> {
                val str = this.target as i0.l_2
                str.D.setValue(null)
                t1.i_2.e(str).G()
                t1.i_2.e(str).F()
                t1.o_2.a(str)
                true
            }
        }
    }
}
