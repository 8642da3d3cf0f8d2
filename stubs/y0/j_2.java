// Stand-in for the invalidation scope a compose snapshot is opened for (androidx.compose.runtime.snapshots, shrunk name j_2); the tree calls none of its members.
package y0;

public interface j_2 {
}
