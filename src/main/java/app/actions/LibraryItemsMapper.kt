package app.actions

import app.download.Issue
import app.issues.MyLibraryViewModel
import io.reactivex.functions.Function

/**
 * [kind] 1: the library's items were read anew (CatalogLoader 0 emptied the view model's list
 * first); they become the view model's items, and pass on unchanged.
 */
class LibraryItemsMapper(private val viewModel: MyLibraryViewModel, private val kind: Int) :
    Function<Any?, List<Issue>> {

    override fun apply(value: Any): List<Issue> {
        val list = value as List<Issue>
        synchronized(viewModel.items) {
            viewModel.items.clear()
            viewModel.items.addAll(list)
        }
        return list
    }
}
