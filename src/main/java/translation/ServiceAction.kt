package translation

import app.search.SearchDatabase
import io.reactivex.functions.Action

/**
 * A background step on one of the app's stores, picked by [kind] and run on [target]:
 * 1 - clears the search history (the history table of the search database).
 */
class ServiceAction(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        val database = target as SearchDatabase
        database.database.execSQL("DELETE FROM full_text_search_history")
    }
}
