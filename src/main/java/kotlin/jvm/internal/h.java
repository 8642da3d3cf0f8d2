package kotlin.jvm.internal;

import app.functions.FunctionType;

public interface h<R> extends FunctionType<R> {
    /**
     * Arity is the number of parameters the function takes.
     */
    int getArity();
}
