package listeners

import tasks.ResultTask

/**
 * Loads the publications for a chosen sort: the list is queried with the listener's filter and the
 * callback receives it (the callback can also cancel the query).
 */
interface SortSelectedListener {
    fun onFilterLoad(callback: ResultTask.TaskCallback)
}
