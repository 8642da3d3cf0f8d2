package callbacks

import io.reactivex.functions.Action

/**
 * The completion step of a fire-and-forget task, picked by [kind]:
 * 12 - the search history was cleared; the suggestions are refreshed by the task that follows, so
 *      nothing more is done here.
 */
class CallbackAction(private val kind: Int) : Action {
    override fun run() {
    }
}
