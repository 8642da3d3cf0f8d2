/*
 * Base ViewModel with query, offset and limit fields; onCleared disposes every subscription added
 * to disposables, so none outlive the model.
 */
package app.issues;

import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;

public abstract class IssueListViewModel extends ViewModel {
	public final CompositeDisposable disposables = new CompositeDisposable();
	public String query = "";
	public int offset;
	public int limit;

	@Override
	public void onCleared() {
		disposables.dispose();
	}
}
