// Stand-in for a compose runtime composition owner (androidx.compose.runtime, shrunk name c1_2) passed on by the tree without calling its members.
package o0;

public interface c1_2 {
}
