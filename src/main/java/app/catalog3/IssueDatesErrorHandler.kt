/*
 * On failure, replaces the view model's categoriesState with an error derived from it, carrying
 * the throwable's message or an empty string.
 */
package app.catalog3

import app.core.Resource

class IssueDatesErrorHandler(private val viewModel: SearchViewModel2) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.categoriesState = Resource.toError(viewModel.categoriesState, it.message ?: "", false)
    }
}
