package errors;

import io.reactivex.functions.Consumer;

import logging.Logger2;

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
        Logger2.tag("Collections");
        Logger2.logError(error);
    }
}
