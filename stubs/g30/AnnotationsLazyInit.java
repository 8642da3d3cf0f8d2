// Stand-in for kotlin-reflect's private initializer of a context's default type qualifiers with extra annotations (kotlin-reflect 2.2.21),
// handing on to the served ContextKt.computeNewDefaultTypeQualifiers. kind is the shrunk build's lambda selector; 0 is the only one used.
package g30;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext;

public final class AnnotationsLazyInit implements Function0<JavaTypeQualifiersByElementType> {
    private final int kind;
    private final LazyJavaResolverContext context;
    private final Annotations additionalAnnotations;

    public AnnotationsLazyInit(int kind, LazyJavaResolverContext context, Annotations additionalAnnotations) {
        this.kind = kind;
        this.context = context;
        this.additionalAnnotations = additionalAnnotations;
    }

    @Override
    public JavaTypeQualifiersByElementType invoke() {
        return ContextKt.computeNewDefaultTypeQualifiers(context, additionalAnnotations);
    }
}
