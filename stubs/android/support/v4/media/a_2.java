// Stands in for the shrunk build's string-joining helper and error consumer filed under android.support.v4.media.a (no served version has it).
package android.support.v4.media;

import io.reactivex.functions.Consumer;

public final class a_2 implements Consumer<Throwable> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /** Joins five parts in order. */
    public static String j(Object a, Object b, Object c, Object d, Object e) {
        return String.valueOf(a) + b + c + d + e;
    }

    /** The text followed by the number, e.g. ("worker #", 3) gives "worker #3". */
    public static String i(int number, String text) {
        return text + number;
    }

    /** Error end of a completable whose outcome nothing reads: the error is only reported. */
    @Override
    public void accept(Throwable error) {
        timber.log.Timber.e(error);
    }
}
