package mediautil

/** Called with each decoded frame's value. */
interface FrameCallback {
    fun invoke(p0: Any?)
}
