package logging;

import io.reactivex.functions.Consumer;

/**
 * An error handler that writes the error to the log (Timber, through {@link Logger}) under
 * {@link #tag}; {@code kind} tells which part of the app it handles errors for.
 */
public final class ErrorLogger implements Consumer<Throwable> {
    public final int kind;
    public final String tag;

    public ErrorLogger(int kind) {
        this.kind = kind;
        this.tag = "Errors-" + kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger.tag(tag);
        Logger.error(error);
    }

    /** Writes {@code error} to the log. */
    public static void log(Throwable error) {
        Logger.error(error);
    }
}
