// Stand-in for a Compose composable-lambda holder (shrunk) under its shrunk name: the owner and the captured values.
package m2;

public class r_2 {
    public final Object owner;
    public final Object[] values;

    public r_2(Object owner, Object[] values) {
        this.owner = owner;
        this.values = values;
    }
}
