/*
 * Ignores the loaded list and only hands false to the view model's isLoading.
 */
package app.viewmodel2

import app.core.Newspaper

class LoadingFinishedObserver(val viewModel: MyLibraryViewModel) : (List<Newspaper>) -> Unit {
    override fun invoke(t: List<Newspaper>) {
        viewModel.isLoading.b(false)
    }
}
