/*
 * A continuation object for the suspending touchSelection function. It keeps a TransferListener,
 * MediaRegions and PointerInputScope in L$0 to L$2, plus the last result and label, across the
 * function's suspension points. On resumption it records the result, sets the top bit of label to
 * mark a resume and calls touchSelection again.
 */
package app.selection;

import input.MediaRegions;
import input.PointerInputScope;

import app.transfer.TransferListener;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.compose.foundation.text.selection.SelectionGesturesKt",
        f = "SelectionGestures.kt",
        l = {119, 123},
        m = "touchSelection")
public final class TouchSelectionContinuation extends ContinuationImpl {
    public TransferListener L$0;
    public MediaRegions L$1;
    public PointerInputScope L$2;
    public Object result;
    public int label;

    public TouchSelectionContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The three regular arguments are null and this object is passed as the continuation, so
        // the call's saved values travel in its fields.
        return ImageRequestInfo.touchSelection(null, null, null, this);
    }
}
