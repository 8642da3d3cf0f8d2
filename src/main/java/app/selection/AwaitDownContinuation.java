/*
 * A continuation object for the suspending awaitDown function, holding its PointerInputScope, last
 * result and label across its suspension point. When resumed, invokeSuspend stores the result,
 * sets the top bit of label and calls awaitDown again with this object.
 */
package app.selection;

import input.PointerInputScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.compose.foundation.text.selection.SelectionGesturesKt",
        f = "SelectionGestures.kt",
        l = {225},
        m = "awaitDown")
public final class AwaitDownContinuation extends ContinuationImpl {
    public PointerInputScope L$0;
    public Object result;
    public int label;

    public AwaitDownContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Under the Kotlin coroutine convention the set sign bit tells awaitDown it is being
        // resumed, so it reuses this object instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the scope and this continuation as the last argument, so the state
        // needed to continue comes from this object's fields.
        return ImageRequestInfo.awaitDown(null, this);
    }
}
