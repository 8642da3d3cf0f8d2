package app.results;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.core.OrderHelper;
import io.reactivex.functions.Consumer;

/**
 * Takes an {@link OrderHelper}'s issue answer on the main thread (kind 21): the helper decides
 * what it means (open, pay, sign in or error); its dialogs tell the response listener.
 */
public final class IssueResponseConsumer implements Consumer<Object> {
    public final OrderHelper helper;
    public final int kind;

    public IssueResponseConsumer(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        GetIssuesResponse response = (GetIssuesResponse) value;
        helper.handleResponse(response, null);
    }
}
