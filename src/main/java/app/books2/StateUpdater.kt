/*
 * Success hook that turns the repository's featured state into a success holding the result,
 * stores it, then hands the same state to onUpdate.
 */
package app.books2

import app.core.Resource
import app.core.toSuccess
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult

class StateUpdater(
    private val repository: DefaultBooksRepository,
    private val onUpdate: (Resource<BookPagedResult>) -> Unit
) : (BookPagedResult) -> Unit {

    override fun invoke(result: BookPagedResult) {
        val stateSuccess =
            repository.featuredState.toSuccess<Resource<BookPagedResult>, BookPagedResult>(result)
        // Stored before onUpdate, so the callback already sees the updated repository state.
        repository.featuredState = stateSuccess
        onUpdate(stateSuccess)
    }

}
