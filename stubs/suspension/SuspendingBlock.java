// Stands in for kotlin's SuspendLambda (the base of compiled suspend lambdas, internal in the stdlib) under the name the tree gives it; it is a served SuspendLambda.
package suspension;

import basics.UnitValue;
import continuation.SuspendCallback;

public abstract class SuspendingBlock extends kotlin.coroutines.jvm.internal.SuspendLambda implements SuspendCallback<Object> {

    protected SuspendingBlock(int arity, SuspendCallback<Object> completion) {
        super(arity, completion);
    }

    /** A fresh block bound to the completion. */
    public abstract SuspendCallback<UnitValue> create(Object value, SuspendCallback<?> completion);

    @Override
    public abstract Object invokeSuspend(Object result);
}
