// Stands in for the shrunk byte string of the protobuf copy inside datastore (androidx.datastore.preferences.protobuf.i); only the members the tree reads, no instance is made here.
package androidx.datastore.preferences.protobuf;

public abstract class i_2 {
    /** Number of bytes. */
    public abstract int size();

    /** The byte at the index. */
    public abstract byte d(int index);
}
