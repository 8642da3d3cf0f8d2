// Stand-in for kotlin-reflect's SimpleType (kotlin.reflect.jvm.internal.impl.types, shrunk): K0() = its arguments.
package k40;

import java.util.List;

public class h0_2 extends a0_2 {
    public h0_2(y0_2 constructor, List<Object> arguments) {
        super(constructor, arguments);
    }

    public List<Object> K0() {
        return arguments;
    }
}
