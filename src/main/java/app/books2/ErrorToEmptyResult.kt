/*
 * Error fallback that ignores the throwable and always emits an empty book list.
 */
package app.books2

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import io.reactivex.Single

object ErrorToEmptyResult : (Throwable) -> Single<List<Book>> {
    override fun invoke(p1: Throwable): Single<List<Book>> {
        return Single.just(emptyList())
    }
}
