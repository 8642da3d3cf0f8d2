// Stand-in for a Compose material holder (compose material 1.7.6, shrunk) under its shrunk name: a state and the callback told of its changes.
package k0;

public class f1_2 {
    public final g1_2 state;
    public final kotlin.jvm.functions.Function1<Object, Object> onChange;

    public f1_2(g1_2 state, kotlin.jvm.functions.Function1<Object, Object> onChange) {
        this.state = state;
        this.onChange = onChange;
    }
}
