// Stands in for Compose's shrunk accessibility delegate (androidx.compose.ui.platform.a); no instance is made here, so its helper is never handed one.
package androidx.compose.ui.platform;

import android.util.LongSparseArray;

public abstract class a_2 {
    public static final class k_2 {
        private k_2() {
        }

        /** Hands translated texts to the delegate's views; this build keeps none. */
        public static void a(a_2 delegate, LongSparseArray<?> responses) {
        }
    }
}
