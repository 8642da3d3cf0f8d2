package kotlin.jvm.internal;

import java.io.Serializable;

/**
 * Base of the compiled lambdas known to the reflection factory {@link h0_2}: a function object
 * ({@link h}) with a fixed arity, rendered by the factory's lambda naming.
 */
public abstract class n_2<R> implements h<R>, Serializable {
    private final int arity;

    public n_2(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        return g0_2.a.j(this);
    }
}
