package app.threading

/** The worker thread checks' view of the current thread. */
internal object WorkerThreads {
    /** The name of the thread the caller runs on. */
    val threadName: String
        get() = Thread.currentThread().name
}
