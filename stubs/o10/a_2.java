// Stand-in for io.reactivex.subjects.BehaviorSubject (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's BehaviorSubject, an Observable (q00.l_2) whose calls hand on to a real BehaviorSubject.
package o10;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public class a_2<T> extends q00.l_2<T> implements Observer<T> {
    private final BehaviorSubject<T> subject;

    public a_2() {
        this(BehaviorSubject.<T>create());
    }

    protected a_2(BehaviorSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** createDefault(value) */
    public static <T> a_2<T> q(T defaultValue) {
        return new a_2<>(BehaviorSubject.createDefault(defaultValue));
    }

    /** onNext(value) */
    public void b(T value) {
        subject.onNext(value);
    }

    /** onError(error) */
    public void b(Throwable error) {
        subject.onError(error);
    }

    /** getValue(): the latest value, or null */
    public T r() {
        return subject.getValue();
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
