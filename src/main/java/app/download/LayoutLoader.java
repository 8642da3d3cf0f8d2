/*
 * Callable that returns the issue's layout. It loads the layout only when none is cached or a
 * reload is forced, and records the count of ordered pages as the download state.
 */
package app.download;

import java.util.concurrent.Callable;

import app.layout4.IssueLayout;

public final class LayoutLoader implements Callable {
    public final Issue details;
    public final boolean forceReload;

    public LayoutLoader(Issue details, boolean forceReload) {
        this.details = details;
        this.forceReload = forceReload;
    }

    @Override
    public final Object call() {
        Issue issue = details;
        if (issue.layoutHolder == null || forceReload) {
            IssueLayout layout = IssueLayout.load(issue);
            issue.layoutHolder = layout;
            // A null layout sets the state to 0, and a layout with 12 ordered pages sets 12.
            issue.downloadState = layout != null ? layout.getOrderedPages(false).size() : 0;
        }
        return issue.layoutHolder;
    }
}
