/*
 * Holds the state of the suspending mouseSelection call between its suspension points: a
 * SelectionHandler in L$0, a PointerInputScope in L$1, the last result and label. On resumption it
 * records the result, flags label with its top bit and re-enters mouseSelection.
 */
package app.selection;

import input.PointerInputScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Coroutine continuation: mouseSelection(...)
 */
@DebugMetadata(c = "androidx.compose.foundation.text.selection.SelectionGesturesKt",
        f = "SelectionGestures.kt",
        l = {153, 176},
        m = "mouseSelection")
public final class MouseSelectionContinuation extends ContinuationImpl {
    public SelectionHandler L$0;
    public PointerInputScope L$1;
    public Object result;
    public int label;

    public MouseSelectionContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The four regular arguments are null; only this continuation, with its saved fields, is
        // passed through.
        return ImageRequestInfo.mouseSelection(null, null, null, null, this);
    }
}
