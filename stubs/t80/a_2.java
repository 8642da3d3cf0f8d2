// Stand-in for timber.log.Timber (com.jakewharton.timber:timber 5.0.1): the shrunk build's name of the Timber front, its Forest (a_3) and Tree (b_2); every call hands on to Timber.
package t80;

import timber.log.Timber;

public final class a_2 {
    /** Timber.Forest under its shrunk name. */
    public static final a_3 a = new a_3();

    private a_2() {
    }

    /** Logs a caught throwable as an error. */
    public static void a(Throwable t) {
        Timber.e(t);
    }

    /** Logs an informational message. */
    public static void a(String message, Object... args) {
        Timber.i(message, args);
    }

    /** Sets a one-time tag for the next log call on this thread. */
    public static Timber.Tree n(String tag) {
        return Timber.tag(tag);
    }

    /** Timber.Forest: the calls the app makes on Timber's planted trees. */
    public static final class a_3 {
        /** Sets a one-time tag for the next log call on this thread. */
        public Timber.Tree n(String tag) {
            return Timber.tag(tag);
        }

        /** Info message. */
        public void a(String message, Object... args) {
            Timber.i(message, args);
        }

        /** Error from a failed stream. */
        public void b(Throwable t) {
            Timber.e(t);
        }

        /** Error message. */
        public void c(String message, Object... args) {
            Timber.e(message, args);
        }

        /** Caught throwable, logged as an error. */
        public void d(Throwable t) {
            Timber.e(t);
        }

        /** Throwable with an error message. */
        public void e(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        /** Debug message. */
        public void f(String message, Object... args) {
            Timber.d(message, args);
        }

        /** Info message. */
        public void i(String message, Object... args) {
            Timber.i(message, args);
        }

        /** Warning message. */
        public void j(String message, Object... args) {
            Timber.w(message, args);
        }

        /** Throwable logged as a warning. */
        public void k(Throwable t) {
            Timber.w(t);
        }
    }

    /** Timber.Tree whose subclasses write one formatted line: g(priority, tag, message). */
    public abstract static class b_2 extends Timber.Tree {
        protected abstract void g(int priority, String tag, String message);

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            g(priority, tag, message);
        }
    }
}
