// Stands in for the shrunk build's shared base class filed under androidx.datastore.preferences.protobuf.n; it only keeps the number each subclass passes.
package androidx.datastore.preferences.protobuf;

public abstract class n_2 {
    public final int kind;

    protected n_2(int kind) {
        this.kind = kind;
    }
}
