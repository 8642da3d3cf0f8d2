// Stand-in for kotlin-reflect's private initializer of a child LazyJavaResolverContext's default type qualifiers (kotlin-reflect 2.2.21),
// handing on to the served ContextKt.computeNewDefaultTypeQualifiers.
package g30;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext;

public final class ContextLazyInit implements Function0<JavaTypeQualifiersByElementType> {
    private final LazyJavaResolverContext context;
    private final DeclarationDescriptor containingDeclaration;

    public ContextLazyInit(LazyJavaResolverContext context, DeclarationDescriptor containingDeclaration) {
        this.context = context;
        this.containingDeclaration = containingDeclaration;
    }

    @Override
    public JavaTypeQualifiersByElementType invoke() {
        return ContextKt.computeNewDefaultTypeQualifiers(context, containingDeclaration.getAnnotations());
    }
}
