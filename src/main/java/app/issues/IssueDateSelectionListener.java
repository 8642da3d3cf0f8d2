package app.issues;

import kotlin.Pair;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.view.CalendarView;

import java.util.Date;

public final class IssueDateSelectionListener implements CalendarView.DateListener {
	public final IssueCalendarViewModel viewModel;
	public final Pair<Service, String> pair;
	public IssueDateSelectionListener(IssueCalendarViewModel viewModel, Pair<Service, String> pair) {
		this.viewModel = viewModel;
		this.pair = pair;
	}
	@Override
	public final boolean isSelectable() {
		// Dates are selectable only while the throttler still holds this service and name pair.
		return viewModel.throttler.contains(pair);
	}
	@Override
	public final boolean refreshIfIncomplete() {
		return isSelectable();
	}
	@Override
	public final boolean isReady() {
		// As CalendarView.DateListener's own default: ready when selectable.
		return isSelectable();
	}
	@Override
	public final void onDateSelected(Date date) {
		final IssueCalendarViewModel model = this.viewModel;
		// The result's issue date (the one openIssue and the order read) and the newspaper date are
		// updated before openIssue runs, so the issue is opened for the new date. The value emitted
		// afterwards is read back from the result.
		model.getResult().issueDate = new IssueDateInfo(date);
		model.getNewspaper().issueDate = date;
		model.openIssue();
		final IssueDateInfo selectedInfo = model.getResult().issueDate;
		model.selectedIssueDate.onNext(selectedInfo);
	}
}
