package errors;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Logs the error that ended a subscription, under a tag for its kind. Kind 14: the issue opener's
 * subscription to library reloads.
 */
public final class LoggingErrorHandler implements Consumer<Throwable> {

    public final int kind;

    public LoggingErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.tag(kind == 14 ? "IssueOpener" : "LoggingErrorHandler").logError(throwable);
    }
}
