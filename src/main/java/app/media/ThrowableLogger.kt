/*
 * Casts its argument to Throwable and passes it to t80.a_2.a.d, so any other argument makes the
 * cast fail.
 */
package app.media

object ThrowableLogger : (Any?) -> Unit {

    override fun invoke(throwable: Any?) {
        t80.a_2.a.d(throwable as Throwable)
    }
}
