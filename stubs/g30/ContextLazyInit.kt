// Stand-in for kotlin-reflect's private initializer of a child LazyJavaResolverContext's default type qualifiers (kotlin-reflect 2.2.21),
// handing on to the served computeNewDefaultTypeQualifiers.
package g30

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers

class ContextLazyInit(
    private val context: LazyJavaResolverContext,
    private val containingDeclaration: DeclarationDescriptor
) : () -> JavaTypeQualifiersByElementType? {
    override fun invoke(): JavaTypeQualifiersByElementType? =
        context.computeNewDefaultTypeQualifiers(containingDeclaration.annotations)
}
