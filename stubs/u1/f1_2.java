// Stand-in for androidx.compose.ui.platform.GlobalSnapshotManager (compose ui 1.7.6; internal there): b is its started flag, set once.
package u1;

import java.util.concurrent.atomic.AtomicBoolean;

public final class f1_2 {
    public static final AtomicBoolean b = new AtomicBoolean(false);

    private f1_2() {
    }
}
