// Stand-in for kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): n() declared type parameters, x() isInner, d_5() containing declaration, h() its type constructor (getParameters()).
package u20;

import java.util.List;

public interface i_2 {
    List<y0_2> n();

    boolean x();

    Object d_5();

    Constructor h();

    /** The classifier's type constructor: getParameters() lists its type parameters. */
    interface Constructor {
        List<y0_2> getParameters();
    }
}
