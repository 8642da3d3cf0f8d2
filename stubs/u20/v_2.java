// Stand-in for kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): getTypeParameters().
package u20;

import java.util.List;

public interface v_2 {
    List<y0_2> getTypeParameters();
}
