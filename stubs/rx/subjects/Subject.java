// Stand-in for io.reactivex.subjects.PublishSubject (io.reactivex.rxjava2:rxjava 2.2.21) under the name the catalog search uses: a subject built with a constructor that hands every value on to a real PublishSubject.
package rx.subjects;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class Subject<T> extends Observable<T> implements Observer<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    /** Hands the value on to the subscribers (the search screens' name for onNext). */
    public void update(T t) {
        onNext(t);
    }

    /** Hands the query on to the subscribers, which run the search (the sort spinner's name for onNext). */
    public void search(T t) {
        onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
