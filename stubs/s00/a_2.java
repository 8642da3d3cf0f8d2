// Stand-in for io.reactivex.disposables.CompositeDisposable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name; hands every call on to a real CompositeDisposable.
package s00;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

public final class a_2 implements b_2, DisposableContainer {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** add: keeps the disposable until clear or dispose (disposes it at once when already disposed). */
    public boolean c(Disposable disposable) {
        return disposables.add(disposable);
    }

    /** clear: disposes the held disposables and stays usable. */
    public void d() {
        disposables.clear();
    }

    /** The same clear, under its served name (callers that knew the class by its real name use it). */
    public void clear() {
        disposables.clear();
    }

    @Override
    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    /** addAll: keeps every given disposable, as add does for one. */
    public boolean addAll(Disposable... disposables) {
        return this.disposables.addAll(disposables);
    }

    @Override
    public boolean remove(Disposable disposable) {
        return disposables.remove(disposable);
    }

    @Override
    public boolean delete(Disposable disposable) {
        return disposables.delete(disposable);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
