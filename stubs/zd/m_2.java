// Stand-in for a shrunk player-side interface (shrunk name m_2) whose j(value) the tree calls with a state code.
package zd;

public interface m_2 {
    void j(int value);
}
