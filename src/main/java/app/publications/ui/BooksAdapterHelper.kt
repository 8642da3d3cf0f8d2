package app.publications.ui

import android.content.Context
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView

/**
 * Keeps the books search results view together with the context its books adapter is built in.
 */
class BooksAdapterHelper(
    val view: SearchResultsBooksView,
    val context: Context
)
