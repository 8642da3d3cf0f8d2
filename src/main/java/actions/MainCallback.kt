package actions

import com.evsanor.dravino.android.oem.Main
import io.reactivex.functions.Action

/**
 * Run when a start-up stage of the main activity has finished; kind 2 (all start-up steps done)
 * opens the start screen.
 */
class MainCallback(val target: Any, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            else -> (target as Main).navigateToStartScreen()
        }
    }
}
