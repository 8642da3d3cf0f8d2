// Stand-in for androidx.room.migration.Migration (room 2.6.1) under its shrunk name; it is the real Migration.
package p7;

public abstract class a_2 extends androidx.room.migration.Migration {
    protected a_2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
