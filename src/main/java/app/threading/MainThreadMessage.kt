package app.threading

/**
 * Builds the message for a call made on the main thread.
 */
internal object MainThreadMessage : (()-> Any) {
    /**
     * Returns the name of the offending thread so the failing caller can be found from the log
     * text alone.
     */
    override fun invoke(): String {
        val currentThreadName = WorkerThreads.threadName
        return "Must not be called on a main thread, was called on $currentThreadName."
    }
}
