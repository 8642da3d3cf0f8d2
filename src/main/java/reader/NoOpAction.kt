package reader

/**
 * The completion step of a stream whose effects all happen upstream.
 */
class NoOpAction(@JvmField val kind: Int) : io.reactivex.functions.Action {
    override fun run() {
        // Nothing is left to do once the stream completes.
    }
}
