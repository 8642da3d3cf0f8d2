package order

import com.evsanor.dravino.android.ui.IssueViewModel
import io.reactivex.functions.Action

/**
 * Runs on the main thread once a reload finished; kind 0: the order form's title was loaded
 * anew, so the form is rebuilt and the title's issues and order switches are fetched.
 */
class ReloadCompleteAction(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val viewModel = target as IssueViewModel
                viewModel.refreshData()
                viewModel.startListeningService()
            }
        }
    }
}
