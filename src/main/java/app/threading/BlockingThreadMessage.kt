/*
 * Builds text naming the current thread when a blocking thread was required.
 */
package app.threading

internal object BlockingThreadMessage : (()-> Any) {
    override fun invoke():String{
        val currentThreadName = WorkerThreads.threadName

        return "Must be called on a blocking thread, was called on $currentThreadName."
    }
}
