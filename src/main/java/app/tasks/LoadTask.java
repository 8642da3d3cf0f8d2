package app.tasks;

import app.workers.TaskWorker;

/**
 * Work run as the source of a completable (through a {@link TaskWorker}): it checks the handle to stop early and
 * completes it when done.
 */
public interface LoadTask {
    void execute(TaskWorker.TaskHandle handle) throws Exception;
}
