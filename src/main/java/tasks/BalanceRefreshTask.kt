package tasks

/** Runs one balance refresh of [controller]. */
class BalanceRefreshTask(private val controller: BalanceController) : Runnable {
    override fun run() {
        controller.refresh()
    }
}
