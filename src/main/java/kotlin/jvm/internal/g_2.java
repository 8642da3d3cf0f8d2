package kotlin.jvm.internal;

import app.functions.FunctionType;

public interface g_2 {
    /**
     * A single accessor. The result type of the returned function is left open.
     */
    FunctionType<?> a();
}
