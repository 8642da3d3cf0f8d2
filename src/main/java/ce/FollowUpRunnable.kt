package ce

/**
 * Work posted to the main thread once a feed state has been shown; kind selects the work. Kind 7
 * (the only one passed, by DispatchHandler once a FeedViewModel shows its loaded content) runs the
 * follow-up carried as the second value of the pair, when there is one.
 */
class FollowUpRunnable(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        val followUp = (value as? Pair<*, *>)?.second
        when (followUp) {
            is Runnable -> followUp.run()
            is Function0<*> -> followUp.invoke()
        }
    }
}
