package async;

/**
 * Work whose end is told once: as a success with its result, or as a failure with its exception.
 */
public interface Task {
    void onSuccess(Object result);

    void onFailure(Exception error);

    /**
     * A request to run work for a task; the task hears how the work ended.
     */
    final class Request {
        public final Task task;

        public Request(Task task) {
            this.task = task;
        }
    }
}
