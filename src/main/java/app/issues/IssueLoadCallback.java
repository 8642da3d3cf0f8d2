/*
 * Reports issue-load outcomes to IssueCalendarViewModel: both outcomes hide the loading indicator,
 * and errors also publish retry visibility and a message.
 */
package app.issues;

import app.tasks.IssueTasks;

public final class IssueLoadCallback implements IssueTasks.Callback {
	public final IssueCalendarViewModel viewModel;
	public final boolean suppressRetry;
	public IssueLoadCallback(IssueCalendarViewModel viewModel, boolean suppressRetry) {
		this.viewModel = viewModel;
		this.suppressRetry = suppressRetry;
	}
	@Override
	public final void onSuccess() {
		viewModel.setLoadingVisible(false);
	}
	@Override
	public final void onError(String message) {
		final IssueCalendarViewModel model = this.viewModel;
		model.setLoadingVisible(false);
		// retryEnabled is stored on the result before it is emitted, so the result and
		// isRetryVisible agree; a null message is emitted as an empty string.
		model.getResult().retryEnabled = !suppressRetry;
		model.isRetryVisible.onNext(model.getResult().retryEnabled);
		model.errorMessages.onNext((message == null) ? "" : message);
	}
}
