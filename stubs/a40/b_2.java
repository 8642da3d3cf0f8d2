// Stand-in for kotlin-reflect's parent selector (DescriptorUtilsKt's "containingDeclaration" lambda, shrunk): b(descriptor) = the declaration
// holding it, read from its containingDeclaration property when it has one.
package a40;

import kotlin.jvm.functions.Function1;

public final class b_2 implements Function1<Object, Object> {
    public static final b_2 b = new b_2();

    private b_2() {
    }

    @Override
    public Object invoke(Object descriptor) {
        if (descriptor == null) {
            return null;
        }
        try {
            return descriptor.getClass().getMethod("getContainingDeclaration").invoke(descriptor);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
