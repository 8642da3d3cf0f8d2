package handlers

/** Takes a result value. */
interface ResultHandler {
    fun accept(p0: Any?)
}
