// Stand-in for kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): d_5() containing declaration, h() its type constructor (k40.y0_2), getUpperBounds() (k40.a0_2 types).
package u20;

import java.util.List;

public interface y0_2 {
    Object d_5();

    k40.y0_2 h();

    List<k40.a0_2> getUpperBounds();
}
