/*
 * Returns true when the current thread's name carries the background-worker prefix.
 */
package app.threading

internal class BackgroundThreadCheck : (()-> Any) {
    override fun invoke():Any{
        val currentThreadName = WorkerThreads.threadName
        return currentThreadName.startsWith("Firebase Background Thread #")
    }
}
