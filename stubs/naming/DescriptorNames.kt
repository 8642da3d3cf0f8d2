// Stands in for kotlin-reflect's descriptor naming (kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getFqNameSafe, served), which it hands on to.
package naming

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

object DescriptorNames {

    /** The fully qualified name of the class [descriptor]. */
    @JvmStatic
    fun fqNameOf(descriptor: ClassDescriptor): FqName = DescriptorUtilsKt.getFqNameSafe(descriptor)
}
