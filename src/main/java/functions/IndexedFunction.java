package functions;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.functions.Function;

/**
 * A mapping step of a loading chain, chosen by [kind] (12: the loaded collections handed on as a
 * fresh list the dialog can filter and keep).
 */
public final class IndexedFunction implements Function<Object, Object> {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return new ArrayList<>((Collection<?>) value);
    }
}
