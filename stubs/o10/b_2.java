// Stand-in for io.reactivex.subjects.PublishSubject (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's PublishSubject, an Observable (q00.l_2) whose calls hand on to a real PublishSubject.
package o10;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class b_2<T> extends q00.l_2<T> implements Observer<T> {
    private final PublishSubject<T> subject;

    public b_2() {
        this(PublishSubject.<T>create());
    }

    private b_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** onNext(value) */
    public void b(T value) {
        subject.onNext(value);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        subject.onError(error);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
