package app.media

object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        t80.a_2.a.d(throwable)
    }
}
