/*
 * Wraps a single Runnable in an immutable holder so it can be passed around as an object.
 */
package app.channel;

public final class TaskHolder {
    public final Runnable task;

    public TaskHolder(Runnable task) {
        this.task = task;
    }
}
