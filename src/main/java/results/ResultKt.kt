package results

object ResultKt {
    /** The failed result that holds the exception. */
    @JvmStatic
    fun unwrap(exception: Throwable): Any = Result.failure<Any?>(exception)
}
