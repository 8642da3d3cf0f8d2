/*
 * A ViewModel that keeps the book repository and a disposables container built by s00.a_2().
 */
package library

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.CompositeAnalyticsTracker
import app.garmelor.DalraVanGateway
import catalog.books.BookRepository
import openbook.BookOpener

class BooksViewModel(
    private val booksRepository: BookRepository,
    openBookHelper: BookOpener,
    analyticsService: CompositeAnalyticsTracker,
    getDalraVanUseCases: DalraVanGateway
) : ViewModel() {

    private val disposables = s00.a_2()

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    override fun onCleared() {
        // The lifecycle framework calls onCleared when the ViewModel is discarded, so this is
        // where the container's d() runs.
        disposables.d()
    }
}
