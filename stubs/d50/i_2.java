// Stand-in for kotlinx.coroutines' DispatchedContinuation markers (kotlinx-coroutines-core 1.8.1, internal) under their shrunk name: b = REUSABLE_CLAIMED.
package d50;

public final class i_2 {
    public static final Object b = new Object() {
        @Override
        public String toString() {
            return "REUSABLE_CLAIMED";
        }
    };

    private i_2() {
    }
}
