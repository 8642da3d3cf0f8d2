package app.core;

import java.util.concurrent.Callable;

import app.DraviNoApp;

/**
 * Supplies what a request is built from, by kind: 0 is the issue state of an {@link OrderHelper}
 * (the issue to order), with the current service filled in when none was chosen yet.
 */
public final class FetchSupplier implements Callable<Object> {
    public final Object target;
    public final int kind;

    public FetchSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() {
        OrderHelper helper = (OrderHelper) target;
        OrderHelper.IssueState state = helper.state;
        if (state.service == null) {
            state.service = DraviNoApp.getExistingInstance().getServiceManager().getCurrentService();
        }
        return state;
    }
}
