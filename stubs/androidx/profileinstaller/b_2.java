// Stands in for profileinstaller's shrunk result task (androidx.profileinstaller.b); only the members the tree uses, no instance is made here.
package androidx.profileinstaller;

public abstract class b_2 {
    public Diagnostics b;

    public abstract static class Diagnostics {
        /** Receives a result code and its data. */
        public abstract void b(int code, Object data);
    }
}
