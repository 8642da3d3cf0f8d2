// Stand-in for io.reactivex.FlowableEmitter (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under its shrunk name; b = onNext. Implemented by a10.b_2.b_3.
package q00;

public interface h<T> extends io.reactivex.FlowableEmitter<T> {
    /** Hands on one item (onNext). */
    void b(T value);
}
