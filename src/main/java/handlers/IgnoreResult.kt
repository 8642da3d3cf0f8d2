package handlers

/**
 * The success end of a stream run only for its side effects: the value it delivers needs no
 * further handling.
 */
class IgnoreResult(@JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        // The work was done by the stream itself; its result carries nothing more to apply.
    }
}
