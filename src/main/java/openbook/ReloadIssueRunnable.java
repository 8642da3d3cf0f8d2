/*
 * Resets the order's issue before the order is checked again. When online and the issue is in the
 * library, an issue read online is reset and reloaded, while any other issue is reset and the
 * order then needs no refresh. It finally calls checkOrder with the owner's callback and order
 * state.
 */
package openbook;

import app.core.NetworkUtils;
import app.download.Issue;

public final class ReloadIssueRunnable implements Runnable {

    public final OrderController owner;
    public final boolean reload;

    public ReloadIssueRunnable(OrderController owner,
                               boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }

    @Override
    public void run() {
        boolean needRefresh = owner.refresh;
        Issue issue = null;
        if (NetworkUtils.isConnected() &&
                (issue = owner.libraryProvider.get().findByPrefixAndDate(owner.publicationId, owner.issueDate))
                != null) {
            if (issue.readOnline) {
                issue.reset();
                issue.reload();
            } else {
                issue.reset();
                needRefresh = false;
            }
        }
        owner.checkOrder(owner.activity, owner.finishCallback, reload, needRefresh, owner.orderBuilder.state);
    }
}
