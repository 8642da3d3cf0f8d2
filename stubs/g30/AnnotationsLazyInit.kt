// Stand-in for kotlin-reflect's private initializer of a context's default type qualifiers with extra annotations (kotlin-reflect 2.2.21),
// handing on to the served computeNewDefaultTypeQualifiers. kind is the shrunk build's lambda selector; 0 is the only one used.
package g30

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers

class AnnotationsLazyInit(
    private val kind: Int,
    private val context: LazyJavaResolverContext,
    private val additionalAnnotations: Annotations
) : () -> JavaTypeQualifiersByElementType? {
    override fun invoke(): JavaTypeQualifiersByElementType? =
        context.computeNewDefaultTypeQualifiers(additionalAnnotations)
}
