/*
 * Builds text naming the current thread when a background thread was required.
 */
package app.threading

internal object BackgroundThreadMessage : (()-> Any) {
    override fun invoke():String{
        val currentThreadName = WorkerThreads.threadName

        return "Must be called on a background thread, was called on $currentThreadName."
    }
}
