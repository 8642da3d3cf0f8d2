/*
 * Hands the error to t80.a_2.a.d, then wraps Unit with q00.r_2.h.
 */
package app.books.sync

object LogErrorHandler : (Throwable) -> q00.r_2<Unit> {
    override fun invoke(it: Throwable): q00.r_2<Unit> {
        t80.a_2.a.d(it)
        return q00.r_2.h(Unit)
    }
}
