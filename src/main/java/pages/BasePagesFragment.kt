package pages

import androidx.fragment.app.Fragment
import app.screens.RefreshableScreen

/**
 * A fragment that shows pages through its presenter; a pull to refresh has the presenter load them
 * again (TaggedListener.onRefresh).
 */
abstract class BasePagesFragment : Fragment() {
    abstract fun getPresenter(): RefreshableScreen
}
