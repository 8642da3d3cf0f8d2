// Stand-in for io.reactivex.subjects.BehaviorSubject (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under the name the code gives it: the shrunk BehaviorSubject (o10.a_2), with the names the code reads and posts its latest value under.
package app.subjects;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class ValueSubject<T> extends o10.a_2<T> {

    /** A subject with no value yet: subscribers get the values posted from now on. */
    public ValueSubject() {
        super(BehaviorSubject.<T>create());
    }

    private ValueSubject(BehaviorSubject<T> subject) {
        super(subject);
    }

    /** A subject that starts with defaultValue (createDefault). */
    public static <T> ValueSubject<T> q(T defaultValue) {
        return new ValueSubject<>(BehaviorSubject.createDefault(defaultValue));
    }

    /** The latest value, or null while none was posted. */
    public T getValue() {
        return r();
    }

    /** The latest value, or null (the same as getValue). */
    public T current() {
        return r();
    }

    /** Makes value the latest one and hands it to every subscriber. */
    public void post(T value) {
        onNext(value);
    }

    /** The same as post: value becomes the latest one. */
    public void publish(T value) {
        onNext(value);
    }

    /** Hands the latest value, and each one posted later, to consumer; disposing the result stops it. */
    public Disposable publish(Consumer<? super T> consumer) {
        return subscribe(consumer);
    }
}
