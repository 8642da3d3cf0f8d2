package app.issues;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.DraviNoApp;
import app.core.OrderHelper;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The order requests of an issue, chosen by kind. Kind 20 (OrderHelper): asks the service for the
 * issue of the helper's state ("get-issues" for the state's title, date and service).
 */
public final class OrderRequestFunction implements Function<Object, SingleSource<GetIssuesResponse>> {
    public final Object target;
    public final int kind;

    public OrderRequestFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public SingleSource<GetIssuesResponse> apply(Object value) {
        switch (kind) {
            case 20:
            default: {
                OrderHelper.IssueState state = (OrderHelper.IssueState) value;
                return DraviNoApp.getExistingInstance().component.getIssueFetcher()
                        .fetchIssues(state.issueName, state.issueDate.date, false, state.service);
            }
        }
    }
}
