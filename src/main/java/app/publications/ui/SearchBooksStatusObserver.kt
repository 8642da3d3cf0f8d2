/*
 * Binds every search status Resource for book results to the books view's loading status view,
 * using the localized searching text.
 */
package app.publications.ui

import android.content.Context
import androidx.lifecycle.Observer
import app.core.Resource
import app.ui3.LoadingStatusBinder
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView

class SearchBooksStatusObserver : Observer<Any?> {
    val view: SearchResultsBooksView
    val context: Context

    constructor(searchResultsBooksView: SearchResultsBooksView, context: Context) {
        this.view = searchResultsBooksView
        this.context = context
    }

    final override fun onChanged(value: Any?) {
        // Each emitted value must be a Resource, because the cast has no fallback.
        val result = value as Resource<*>
        val position = SearchResultsBooksView.defaultPosition
        LoadingStatusBinder.bind(result, this.view.loadingStatusView, this.context.resources.getString(R.string.searching))
    }
}
