// Stand-in for a shrunk library's deferred-task interface (not served in this form) under its shrunk name: a_3.d() runs it.
package lc;

public final class a_2 {
    private a_2() {
    }

    public interface a_3 {
        Object d();
    }
}
