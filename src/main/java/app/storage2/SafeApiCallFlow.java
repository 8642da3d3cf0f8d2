package app.storage2;

import e20.q_2;

import java.io.IOException;

import r10.z_2;

/**
 * Coroutine step used as the catch handler of safeApiCallFlow; j builds a fresh instance per
 * error.
 */
@x10.e_2(c = "com.evsanor.dravino.android.core.utils.NetworkUtilityKt$safeApiCallFlow$2", f = "NetworkUtility.kt", l = {}, m = "invokeSuspend")
public final class SafeApiCallFlow extends x10.i_2 implements q_2 {
    public Throwable error;

    public SafeApiCallFlow(int arity, v10.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object j(Object collector, Object throwable, Object continuation) {
        Throwable error = (Throwable) throwable;
        v10.d_2 completion = (v10.d_2) continuation;
        SafeApiCallFlow handler = new SafeApiCallFlow(3, completion);
        handler.error = error;
        // The caught error is stored on the new instance before it runs.
        return handler.invokeSuspend(z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        r10.m_2.b(result);
        Throwable error = this.error;
        // the failure is only logged, the flow completes without rethrowing
        t80.a_2.a.d(error);
        // The IOException wraps the original error, keeping it as cause.
        r10.m_2.a(new IOException(error));
        return z_2.a;
    }
}
