// Stand-in for kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): o(descriptor) tells whether a declaration is local (declared inside a function).
package w30;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;

public final class i_2 {
    private i_2() {
    }

    public static boolean o(Object descriptor) {
        return descriptor instanceof DeclarationDescriptor && DescriptorUtils.isLocal((DeclarationDescriptor) descriptor);
    }
}
