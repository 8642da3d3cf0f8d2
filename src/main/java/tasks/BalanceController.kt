package tasks

import com.evsanor.dravino.android.ui.IssueViewModel
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Keeps the order form's account balance (the issues the user may still take and the products
 * that sell the issue) up to date: a refresh runs on [executor] and reloads the purchase info of
 * the selected issue; [dispose] cancels a reload still running.
 */
class BalanceController(private val viewModel: IssueViewModel) {
    val executor: Executor = Executors.newSingleThreadExecutor()

    fun refresh() {
        viewModel.updatePurchaseInfo(null)
    }

    fun dispose() {
        viewModel.billingSubscriptionJob?.dispose()
    }
}
