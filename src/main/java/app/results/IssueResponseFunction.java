package app.results;

import app.core.OrderHelper;
import io.reactivex.functions.Consumer;

/** Runs, on the worker, when an {@link OrderHelper}'s issue answer arrived (kind 21): marks it requested. */
public final class IssueResponseFunction implements Consumer<Object> {
    public final OrderHelper helper;
    public final int kind;

    public IssueResponseFunction(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void accept(Object response) {
        helper.state.isIssueRequested = true;
    }
}
