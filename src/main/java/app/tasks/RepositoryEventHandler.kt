package app.tasks

import app.DraviNoApp
import io.reactivex.functions.Consumer

/**
 * Handles an event for a repository; [kind] 16: the account's settings changed
 * (CollectionRepository), so the cached collection list ("collections_cache") belongs to the old
 * state and is dropped; the next load reads the collections anew.
 */
class RepositoryEventHandler(private val repository: Any, private val kind: Int) : Consumer<Any?> {

    override fun accept(event: Any?) {
        DraviNoApp.getExistingInstance().appContext.deleteFile("collections_cache")
    }
}
