package app.errors;

import com.evsanor.dravino.android.core.net.exception.ResponseException;

import app.core.OrderHelper;
import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Takes the failure of an {@link OrderHelper}'s issue request (kind 17): the helper shows the
 * error (the server's text when the server refused).
 */
public final class IssueErrorConsumer implements Consumer<Throwable> {
    public final OrderHelper helper;
    public final int kind;

    public IssueErrorConsumer(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger.logError(error);
        helper.handleResponse(null, error instanceof ResponseException ? (ResponseException) error : null);
    }
}
