// Stands in for the shrunk build's shared base class filed under androidx.datastore.preferences.protobuf.n; it keeps the number each subclass passes, and for kind 22 (a database operation sent over a method channel, as sqflite's base operation) the members those subclasses override.
package androidx.datastore.preferences.protobuf;

public abstract class n_2 {
    public final int kind;

    protected n_2(int kind) {
        this.kind = kind;
    }

    /** Kind 22 (a database operation sent over the channel): the named argument; an operation without arguments has none. */
    public <T> T c0(String key) { return null; }

    /** Kind 22: the operation's method name; none without a call. */
    public String g0() { return c0("method"); }

    /** Kind 22: true when the caller wants no result back (the "noResult" argument). */
    public boolean i0() { return Boolean.TRUE.equals(c0("noResult")); }

    /** Kind 22: where the operation's outcome goes; none for an operation without a caller. */
    public app.channel.ResultSink j0() { return null; }

    /** Kind 22: true when the operation names a transaction. */
    public boolean r0() { return c0("transactionId") != null; }
}
