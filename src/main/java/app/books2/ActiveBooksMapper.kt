package app.books2

import io.reactivex.Observable
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import java.util.Date

object ActiveBooksMapper : (List<BookPurchaseProduct>) -> Observable<BookPurchaseProduct>, io.reactivex.functions.Function<List<License>, io.reactivex.ObservableSource<License>> {
  /**
   * Flattens the list into one emission per product; an empty list completes immediately.
   */
  override fun invoke(activeBooksProducts: List<BookPurchaseProduct>) =
    Observable.fromIterable(activeBooksProducts)

  /**
   * As the flatMapObservable mapper of the effective licences: one emission per active licence,
   * that is one whose rights end is absent or still ahead; an ended licence is dropped.
   */
  override fun apply(licenses: List<License>): io.reactivex.ObservableSource<License> {
    val now = Date()
    return Observable.fromIterable(licenses.filter { it.rights.end?.after(now) ?: true })
  }
}
