package app.tasks;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import java.util.concurrent.Callable;

import app.core.FetchSupplier;
import app.core.OrderHelper;
import app.issues.OrderRequestFunction;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Requests the issue of an {@link OrderHelper} (kind 2) and waits for the answer: the same request
 * as OrderHelper.loadIssue, run on the calling thread.
 */
public final class IssueRequestCallable implements Callable<GetIssuesResponse> {
    public final OrderHelper helper;
    public final int kind;

    public IssueRequestCallable(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public GetIssuesResponse call() throws Exception {
        Object state = new FetchSupplier(helper, 0).call();
        SingleSource<GetIssuesResponse> request = new OrderRequestFunction(helper, 20).apply(state);
        return Single.wrap(request).blockingGet();
    }
}
