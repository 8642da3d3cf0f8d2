/*
 * Error fallback that ignores the throwable and emits a new empty Book instead.
 */
package app.books2

import io.reactivex.Single as CommentSingle
import com.evsanor.dravino.android.core.catalog.books.data.model.Book

object EmptyBookFallback : ((Throwable) -> CommentSingle<Book>){
  override fun invoke(error: Throwable) = CommentSingle.just(Book())
}
