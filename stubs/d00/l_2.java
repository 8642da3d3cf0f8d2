// Stand-in for a shrunk library's request holder (an image-loading request and its HTTP task) under its shrunk name:
// e = the running task (a = its state, a() stops it), d = the pending request; a(value) delivers a result to it.
package d00;

public class l_2 {
    public Task e;
    public Object d;
    public Object result;

    public void a(Object value) {
        result = value;
    }

    /** A running HTTP task. */
    public static class Task {
        public final State a = new State();

        /** Stops the task. */
        public void a() {
            a.c = true;
        }
    }

    /** A task's state: d = done, c = cancelled. */
    public static class State {
        public boolean d;
        public boolean c;
    }
}
