package app.books2

import io.reactivex.Observable
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct

object ActiveBooksMapper : (List<BookPurchaseProduct>) -> Observable<BookPurchaseProduct>{
  /**
   * Flattens the list into one emission per product; an empty list completes immediately.
   */
  override fun invoke(activeBooksProducts: List<BookPurchaseProduct>) =
    Observable.fromIterable(activeBooksProducts)
}
