/*
 * IssueOpener whose release() reopens the view model's issue and then refreshes its state, so
 * refreshState sees what openIssue left.
 */
package app.issues;

import app.article3.BaseActivity;
import openbook.IssueOpener;

public final class IssueRefreshTask extends IssueOpener {
	public final IssueCalendarViewModel viewModel;
	public IssueRefreshTask(BaseActivity activity, IssueCalendarViewModel viewModel) {
		super(activity);
		this.viewModel = viewModel;
	}
	@Override
	public final void release() {
		final IssueCalendarViewModel model = this.viewModel;
		model.openIssue();
		model.refreshState();
	}
}
