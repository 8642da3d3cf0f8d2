// Stand-in for a shrunk listener holder (shrunk name k_2): b_2 is the listener type a merged callback class declares; it asks nothing beyond the callbacks that class already implements.
package uz;

public final class k_2 {
    private k_2() {
    }

    public interface b_2 {
    }
}
