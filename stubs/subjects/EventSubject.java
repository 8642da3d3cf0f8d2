// Stand-in under the app's name for RxJava 2's io.reactivex.subjects.PublishSubject: the shrunk build's PublishSubject
// (o10.b_2, which hands every call on to a real PublishSubject), with emit for its onNext.
package subjects;

/** Passes every value emitted to the observers subscribed at that time. */
public final class EventSubject<T> extends o10.b_2<T> {

    /** Hands the value to the current observers (onNext). */
    public void emit(T value) {
        onNext(value);
    }
}
