/*
 * Final step of a page-set save, which posts events on the EventBus. With a non-empty id set, it
 * clears the page set if the page set's ids no longer match selectedIds2. Otherwise it posts a
 * change event with the changed set. With no ids it posts a load event instead. A
 * LoadCompleteEvent is posted last in every branch.
 */
package app.collections.loader;

import app.cache.EventBus;
import app.social.IssueFilter;

import java.util.HashSet;
import java.util.Set;

import events.ChangePageSetEvent;
import events.ClearPageSetEvent;
import events.LoadCompleteEvent;
import events.LoadPageSetEvent;
import functions.CheckedAction;

public final class LoaderFinishedTask implements CheckedAction {
	public final PageSetLoader loader;
    public final Set ids;
    public final Set changed;

    public LoaderFinishedTask(PageSetLoader loader, HashSet ids, HashSet changed) {
        this.loader = loader;
        this.ids = ids;
        this.changed = changed;
    }

	@Override
    public final void run() {
        PageSetLoader loader = this.loader;
        IssueFilter pageSet = loader.pageSet;
        Set ids = this.ids;
        // PageSetLoader passes the raw selection as ids, so an empty selection takes the load
        // branch.
        if (ids != null && !ids.isEmpty()) {
            // With ids present and a null page set, neither event is posted.
            if (pageSet != null && !pageSet.matchesIds(loader.selectedIds2)) {
                EventBus.INSTANCE.accept(new ClearPageSetEvent());
            } else if (pageSet != null) {
                EventBus.INSTANCE.accept(new ChangePageSetEvent(pageSet, this.changed));
            }
        } else {
            // pageSet is passed through here even when it is null.
            EventBus.INSTANCE.accept(new LoadPageSetEvent(pageSet));
        }
        EventBus.INSTANCE.accept(new LoadCompleteEvent());
    }
}
