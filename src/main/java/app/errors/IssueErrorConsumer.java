package app.errors;

import com.evsanor.dravino.android.core.net.exception.ResponseException;

import app.core.OrderHelper;
import io.reactivex.functions.Consumer;
import logging.Logger2;

/**
 * Takes the failure of an {@link OrderHelper}'s issue request: the helper shows the error (the
 * server's text when the server refused); for a retried request (kind 17, loadIssueAsync) its
 * response listener is told too, while a first request (kind 19, loadIssue) ends at the error.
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
        Logger2.logError(error);
        helper.handleResponse(null, error instanceof ResponseException ? (ResponseException) error : null);
        OrderHelper.IssueResponseListener listener = helper.responseListener;
        if (listener != null && kind == 17) {
            listener.onIssueFailed(null);
        }
    }
}
