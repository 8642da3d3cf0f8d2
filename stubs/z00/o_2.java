// Stand-in for io.reactivex.internal.operators.completable.CompletablePeek (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name (its after-terminate and dispose actions are always empty); hands subscribing on to a real CompletablePeek.
package z00;

import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletablePeek;

public final class o_2 extends q00.b_2 {
    public o_2(CompletableSource source, Consumer<? super Disposable> onSubscribe, Consumer<? super Throwable> onError,
            Action onComplete, Action onTerminate) {
        super(new CompletablePeek(source, onSubscribe, onError, onComplete, onTerminate, Functions.EMPTY_ACTION,
                Functions.EMPTY_ACTION));
    }
}
