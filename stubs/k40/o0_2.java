// Stand-in for kotlin-reflect's private star-projection substitution (a TypeConstructorSubstitution, shrunk): the type parameters it replaces by *.
package k40;

import java.util.List;

public class o0_2 {
    public final List<y0_2> parameters;

    public o0_2(List<y0_2> parameters) {
        this.parameters = parameters;
    }
}
