/*
 * Returns true when the current thread's name carries the blocking-worker prefix.
 */
package app.threading

internal class BlockingThreadCheck : (()-> Any) {
    override fun invoke():Any{
        val currentThreadName = WorkerThreads.threadName
        return currentThreadName.startsWith("Firebase Blocking Thread #")
    }
}
