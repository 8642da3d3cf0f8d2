package app.homefeed

/**
 * Work posted to a flow screen, picked by [kind] and run on [fragment]:
 * 1 - a reading language was picked: the articles load again in it.
 */
class FragmentTask(private val fragment: ArticleFlowTextViewFragment, private val kind: Int) : Runnable {
    override fun run() {
        fragment.reloadContent(ActionRunnable(fragment, 1))
    }
}
