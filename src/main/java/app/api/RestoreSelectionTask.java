/*
 * Either lets the issue's layout reload its page sets, or restores the filter's selection to the
 * saved ids. A present layout takes precedence, and then the filter is left untouched.
 */
package app.api;

import app.layout4.IssueLayout;
import app.social.IssueFilter;
import app.download.Issue;
import u00.a_2;

import java.util.Set;

public final class RestoreSelectionTask implements a_2 {
    public final Issue issue;
    public final IssueFilter issueFilter;
    public final Set savedIds;

    public RestoreSelectionTask(Issue issue, IssueFilter issueFilter, Set set) {
        this.issue = issue;
        this.issueFilter = issueFilter;
        this.savedIds = set;
    }

    @Override
    public final void run() {
        Issue issue = this.issue;
        if (issue != null) {
            IssueLayout layout = issue.layoutHolder;
            if (layout != null) {
                layout.fetchPageSets(null);
                return;
            }
        }
        Set set = this.issueFilter.selectedIds;
        // The filter's own set is refilled in place, so holders of that set see the restored ids;
        // if savedIds were that same set, clear would empty it.
        set.clear();
        set.addAll(this.savedIds);
    }
}
