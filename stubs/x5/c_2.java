// Stand-in for a counted completion (shrunk name c_2): l is the number of pending parts; d.a() runs once none is left.
package x5;

public class c_2 {
    /** Parts still pending. */
    public int l;
    /** Run when no part is pending. */
    public Callback d;

    public interface Callback {
        void a();
    }
}
