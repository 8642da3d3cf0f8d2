/*
 * Thread factory for the chunk download executor. It keeps the behaviour of
 * TaskRunner.ManagedThreadFactory but lowers each new thread's priority.
 */
package app.pdfcache;

import androidx.annotation.NonNull;

import app.core.TaskRunner;

public final class PriorityThreadFactory extends TaskRunner.ManagedThreadFactory {

    public PriorityThreadFactory(@NonNull String name) {
        super(name);
    }

    @NonNull
    @Override
    public Thread newThread(@NonNull Runnable r) {
        final Thread thread = super.newThread(r);
        //Run downloads at low priority
        thread.setPriority(Thread.MIN_PRIORITY + 1);
        return thread;
    }
}
