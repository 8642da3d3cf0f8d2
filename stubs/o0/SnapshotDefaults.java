// Stand-in for the default mutation policy of androidx.compose.runtime snapshot states (compose runtime 1.7.6):
// defaultValue is the served structural-equality policy that mutableFloatStateOf uses.
package o0;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class SnapshotDefaults {
    public static final SnapshotMutationPolicy<Object> defaultValue = SnapshotStateKt.structuralEqualityPolicy();

    private SnapshotDefaults() {
    }
}
