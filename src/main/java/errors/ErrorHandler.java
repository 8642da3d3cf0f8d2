package errors;

import io.reactivex.functions.Consumer;

import logging.Logger;

/**
 * Takes the failure of background work, picked by kind (12 - loading the collections of a service), and logs it.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger.tag("Collections");
        Logger.logError(error);
    }
}
