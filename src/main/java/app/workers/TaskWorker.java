package app.workers;

import app.tasks.LoadTask;

/**
 * Runs a load task as the source of a completable: the task gets a handle through which it sees
 * whether the subscriber has gone away and reports that it has finished.
 */
public final class TaskWorker implements q00.d_2 {
    public final LoadTask task;

    public TaskWorker(LoadTask task) {
        this.task = task;
    }

    @Override
    public void b(z00.c_2.a_2 emitter) throws Exception {
        task.execute(new TaskHandle(emitter));
    }

    /**
     * The task's view of its subscriber.
     */
    public static final class TaskHandle {
        public final z00.c_2.a_2 emitter;

        public TaskHandle(z00.c_2.a_2 emitter) {
            this.emitter = emitter;
        }

        /**
         * True once the subscriber has disposed of the work; the task then stops early.
         */
        public boolean isCancelled() {
            return emitter.a();
        }

        /**
         * Completes the work for the subscriber.
         */
        public void finish() {
            emitter.b();
        }
    }
}
