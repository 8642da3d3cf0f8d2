/*
 * Builds a flow from SafeApiCallFlowCoroutine around block and pairs it in s_2 with
 * SafeApiCallFlow. SafeApiCallFlow emits a given error as a failed Result wrapping an IOException.
 */
package app.storage2;

import b50.s_2;

public final class SafeApiCallKt {
    public static final s_2 safeApiCallFlow(kotlin.jvm.functions.Function1 block) {
        SafeApiCallFlowCoroutine coroutine = new SafeApiCallFlowCoroutine(block, null);
        kotlinx.coroutines.flow.Flow flow = kotlinx.coroutines.flow.FlowKt.flow(coroutine);
        SafeApiCallFlow handler = new SafeApiCallFlow(3, null);
        return new s_2(flow, handler);
    }
}
