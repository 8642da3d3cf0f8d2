// Stand-in for io.reactivex.Completable.timer (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under the name the code gives it: a q00.b_2 Completable that completes once the delay has passed.
package util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import java.util.concurrent.TimeUnit;

public final class RxDelays {
    private RxDelays() {
    }

    /** Completes after the given number of seconds (on the computation scheduler). */
    public static q00.b_2 after(long seconds) {
        return new Delay(Completable.timer(seconds, TimeUnit.SECONDS));
    }

    private static final class Delay extends q00.b_2 {
        Delay(CompletableSource source) {
            super(source);
        }
    }
}
