package app.books2

import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class MinimumSizeCheck(private val minSize: Int) :
    (BookPagedResult) -> Single<BookPagedResult> {
    override fun invoke(recentlyReleased: BookPagedResult): Single<BookPagedResult> {
        // A page with at least minSize items is passed through; an undersized page is replaced by an
        // empty result.
        return if ((recentlyReleased.items?.size ?: 0) >= minSize) {
            Single.just(recentlyReleased)
        } else {
            Single.just(BookPagedResult())
        }
    }
}
