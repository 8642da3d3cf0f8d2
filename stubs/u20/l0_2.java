// Stand-in for kotlin.reflect.jvm.internal.impl.descriptors.PossiblyInnerType (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): a classifier with its type arguments and the type of its outer class.
package u20;

import java.util.List;

public final class l0_2 {
    public final i_2 classifierDescriptor;
    public final List<?> arguments;
    public final l0_2 outerType;

    public l0_2(i_2 classifierDescriptor, List<?> arguments, l0_2 outerType) {
        this.classifierDescriptor = classifierDescriptor;
        this.arguments = arguments;
        this.outerType = outerType;
    }
}
