// Stand-in for io.reactivex.Observable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): the base of the stream operators under the name the code gives it.
package streams;

import io.reactivex.Observable;

/** A stream of items: a real Observable, so every operator of Observable applies. */
public abstract class Stream<T> extends Observable<T> {
}
