// Stand-in for androidx.sqlite.db.SupportSQLiteProgram (androidx.sqlite, with room 2.6.1) under its shrunk name; wraps the real program.
package t7;

import androidx.sqlite.db.SupportSQLiteProgram;

public final class c_2 {
    private final SupportSQLiteProgram program;

    public c_2(SupportSQLiteProgram program) {
        this.program = program;
    }

    /** The real program. */
    public SupportSQLiteProgram real() {
        return program;
    }
}
