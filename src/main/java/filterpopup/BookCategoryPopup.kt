/*
 * Holds an optional filter, an optional book category list and an anchor view as a FilterUiState,
 * with no behaviour of its own.
 */
package filterpopup

import android.view.View
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory

class BookCategoryPopup(
    val filter: NewspaperFilter?,
    val categories: List<BookCategory>?,
    val anchor: View
) : FilterUiState() {
}
