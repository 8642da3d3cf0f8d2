/*
 * Same as EmptyResultOnError: drops the error, wraps Unit with q00.r_2.h.
 */
package app.books.sync

object IgnoreErrorHandler : (Throwable) -> q00.r_2<Unit> {
    override fun invoke(it: Throwable): q00.r_2<Unit> {
        return q00.r_2.h(Unit)
    }
}
