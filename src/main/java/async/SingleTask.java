package async;

import io.reactivex.Single;

/**
 * Work that produces one value and reports it to a callback; the callback also tells the work
 * whether its result is still wanted, so long work can stop early.
 */
public interface SingleTask<T> {
    void load(TaskCallback<T> callback) throws Exception;

    /**
     * Receives the value of a SingleTask.
     */
    interface TaskCallback<T> {
        /**
         * True once nobody waits for the value any more.
         */
        boolean isCancelled();

        void onSuccess(T value);
    }

    /**
     * Runs the task when the returned single is subscribed to; disposing of the subscription
     * cancels it.
     */
    static <T> Single<T> toSingle(SingleTask<T> task) {
        return Single.create(emitter -> task.load(new TaskCallback<T>() {
            @Override
            public boolean isCancelled() {
                return emitter.isDisposed();
            }

            @Override
            public void onSuccess(T value) {
                emitter.onSuccess(value);
            }
        }));
    }
}
