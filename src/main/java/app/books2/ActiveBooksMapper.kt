package app.books2

import app.rx.Observable
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct

object ActiveBooksMapper : (List<BookPurchaseProduct>) -> Observable<BookPurchaseProduct>{
  /**
   * Flattens the list into one emission per product; an empty list completes immediately.
   */
  override fun invoke(activeBooksProducts: List<BookPurchaseProduct>) =
    app.rx.Observable.fromIterable(activeBooksProducts)
}
