/*
 * Callable that refreshes the issue's source name, then loads its layout when none is cached or
 * forceReload is set. It records the number of ordered pages in downloadState, or 0 if loading
 * returned null, and returns the cached layout, which may be null.
 */
package app.download;

import app.layout4.IssueLayout;

import java.util.concurrent.Callable;

public final class IssueDetailsLoader implements Callable {

    public final Issue issue;
    public final boolean forceReload;

    public IssueDetailsLoader(Issue issue, boolean forceReload) {
        this.issue = issue;
        this.forceReload = forceReload;
    }

    @Override
    public final Object call() {

        Issue issue = this.issue;

        issue.refreshSourceName();

        if (issue.layoutHolder == null || forceReload) {

            IssueLayout issueLayout = IssueLayout.load(issue);
            issue.layoutHolder = issueLayout;

            issue.downloadState = (issueLayout == null) ? 0 : issueLayout.getOrderedPages(false).size();
        }

        return issue.layoutHolder;
    }
}
