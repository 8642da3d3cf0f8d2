// Stands in for the shrunk build's string-joining helper and result consumer filed under android.support.v4.media.b (no served version has it).
package android.support.v4.media;

import io.reactivex.functions.Consumer;

public final class b_2 implements Consumer<Object> {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    /** Joins three parts in order. */
    public static String e(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** Success end of a request whose answer nothing reads. */
    @Override
    public void accept(Object value) {
    }
}
