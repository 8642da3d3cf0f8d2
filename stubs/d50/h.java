// Stand-in for kotlinx.coroutines' DispatchedContinuation (kotlinx-coroutines-core 1.8.1, internal) under its shrunk name: i is the updater of
// its reusable-continuation slot.
package d50;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class h<T> {
    public volatile Object reusableCancellableContinuation;

    @SuppressWarnings("rawtypes")
    public static final AtomicReferenceFieldUpdater<h, Object> i =
            AtomicReferenceFieldUpdater.newUpdater(h.class, Object.class, "reusableCancellableContinuation");
}
