/*
 * ViewModel base with two public counters and a CompositeDisposable that is disposed once the
 * ViewModel is cleared.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel {
    public int loadedCount, selectedIndex;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCleared() {
        disposables.dispose();
    }
}
