package tasks;

/**
 * A piece of work a stream runs when it completes or when it is subscribed to; run() may throw,
 * and the stream then reports the error.
 */
public interface Task2 extends io.reactivex.functions.Action {
}
