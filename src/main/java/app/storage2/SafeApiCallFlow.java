package app.storage2;

import kotlin.jvm.functions.Function3;

import java.io.IOException;

import kotlin.Unit;

import app.featured.ResultBox;

/**
 * Coroutine step used as the catch handler of safeApiCallFlow; j builds a fresh instance per
 * error.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.dravino.android.core.utils.NetworkUtilityKt$safeApiCallFlow$2", f = "NetworkUtility.kt", l = {}, m = "invokeSuspend")
public final class SafeApiCallFlow extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object collector;
    public Throwable error;

    public SafeApiCallFlow(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object collector, Object throwable, Object continuation) {
        Throwable error = (Throwable) throwable;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        SafeApiCallFlow handler = new SafeApiCallFlow(3, completion);
        handler.collector = collector;
        handler.error = error;
        // The collector and the caught error are stored on the new instance before it runs.
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Throwable error = this.error;
        // the failure is logged and emitted as a failed Result, the flow completes without rethrowing
        t80.a_2.a.d(error);
        // The IOException wraps the original error, keeping it as cause. The emit resumes the
        // catch itself (the completion), as this handler has nothing left to do after it.
        return ((kotlinx.coroutines.flow.FlowCollector) collector).emit(ResultBox.box(kotlin.ResultKt.createFailure(new IOException(error))), getCompletion());
    }
}
