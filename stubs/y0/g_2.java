// Stand-in for androidx.compose.runtime.snapshots.Snapshot (compose runtime 1.7.6) under its shrunk name: d() is its id.
package y0;

public abstract class g_2 {
    /** The snapshot id. */
    public abstract int d();
}
