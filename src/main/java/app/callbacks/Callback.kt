package app.callbacks

/** Called back once something the caller waited for happened (the search text was cleared, for one). */
fun interface Callback {
    fun invoke()
}
