// Stand-in under the app's name for RxJava 2's io.reactivex.subjects.PublishSubject: an Observable (q00.l_2, the shrunk Observable base) whose calls hand on to a real PublishSubject.
package subjects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/** Passes every value emitted to the observers subscribed at that time. */
public final class EventSubject<T> extends q00.l_2<T> implements Observer<T> {
    private final PublishSubject<T> subject;

    public EventSubject() {
        this(PublishSubject.<T>create());
    }

    private EventSubject(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** Hands the value to the current observers (onNext). */
    public void emit(T value) {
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
