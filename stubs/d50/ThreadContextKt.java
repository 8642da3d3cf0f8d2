// Stand-in for kotlinx.coroutines.internal.ThreadContextKt (kotlinx-coroutines-core 1.8.1, internal) under the name the code gives it:
// installs and restores the thread-context element (kotlinx.coroutines.ThreadContextElement) of a coroutine.
package d50;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

public final class ThreadContextKt {
    /** What updateThreadContext returns when there is no thread-context element. */
    public static final Object NO_THREAD_ELEMENTS = new Object();

    /** The element each thread installed last, for restoreThreadContext. */
    private static final ThreadLocal<ThreadContextElement<?>> INSTALLED = new ThreadLocal<>();

    private ThreadContextKt() {
    }

    /** Installs the element (countOrElement), returning the state to put back. */
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        if (countOrElement instanceof ThreadContextElement) {
            ThreadContextElement<?> element = (ThreadContextElement<?>) countOrElement;
            INSTALLED.set(element);
            return element.updateThreadContext(context);
        }
        return NO_THREAD_ELEMENTS;
    }

    /** Puts back the state updateThreadContext returned on this thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        ThreadContextElement element = INSTALLED.get();
        if (oldState != NO_THREAD_ELEMENTS && element != null) {
            INSTALLED.remove();
            element.restoreThreadContext(context, oldState);
        }
    }
}
