/*
 * Ignores the error and wraps Unit with q00.r_2.h instead.
 */
package app.books.sync

object EmptyResultOnError : (Throwable) -> q00.r_2<Unit> {
    override fun invoke(it: Throwable): q00.r_2<Unit> {
        return q00.r_2.h(Unit)
    }
}
