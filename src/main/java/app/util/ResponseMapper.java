package app.util;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.core.OrderHelper;
import io.reactivex.functions.Function;

/**
 * Maps a server answer for its owner, by kind: 20 is the "get-issues" answer of an
 * {@link OrderHelper}, passed on with the service it was ordered from when the answer names none.
 * An issue the answer gives (result 1) was put in the account's library at the service: the
 * helper's library is synced first, so that the order's end finds it there and opens it.
 */
public final class ResponseMapper implements Function<Object, Object> {
    public final Object target;
    public final int kind;

    public ResponseMapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        GetIssuesResponse response = (GetIssuesResponse) value;
        OrderHelper helper = (OrderHelper) target;
        if (response.getService() == null) {
            response.setService(helper.state.service);
        }
        if (response.metadata != null && "1".equals(response.metadata.get("result"))) {
            helper.issueRepository.sync(response.getService());
        }
        return response;
    }
}
