/*
 * Reachability listener that ignores the delivered list and asks the held FeedPresenter to
 * recompute availability on each callback.
 */
package app.feed2;

import java.util.List;

import app.core.ServiceReachability;

public final class ListResultHandler implements ServiceReachability.ReachabilityListener {

    public final FeedPresenter presenter;

    public ListResultHandler(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(List result) {
        presenter.updateAvailability();
    }
}
