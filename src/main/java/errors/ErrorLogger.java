package errors;

import timber.log.Timber;

/**
 * The error end of a stream whose failure needs no handling beyond a log entry: the error is
 * written to the log and the stream ends.
 */
public final class ErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Timber.e(error);
    }
}
