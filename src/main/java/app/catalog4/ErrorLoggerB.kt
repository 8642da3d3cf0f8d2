/*
 * Passes each Throwable it is invoked with to t80.a_2.a.d.
 */
package app.catalog4

object ErrorLoggerB : Function1<Throwable, kotlin.Unit> {
    override fun invoke(error: Throwable) {
        t80.a_2.a.d(error)
    }
}
