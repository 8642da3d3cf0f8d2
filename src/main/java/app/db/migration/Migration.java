/*
 * Abstract step that carries a fixed start and end version, with each subclass supplying migrate
 * to act on a c_2.
 */
package app.db.migration;

import u7.c_2;

public abstract class Migration {

    public final int startVersion;

    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(c_2 database);
}
