package synchronization;

/** Runs sections of work one at a time. */
public final class Guard {
    private Guard() {
    }

    /** A section of work run under the guard; gives its result. */
    public interface Section<T> {
        T refreshEntries();
    }
}
