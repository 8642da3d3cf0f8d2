// Stands in for kotlin-reflect's inline class checks (kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt, served), which it hands on to.
package resolve

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import types.TypeModel

object InlineClasses {

    /** Whether [descriptor] is an inline class. */
    @JvmStatic
    fun isInlineClass(descriptor: DeclarationDescriptor): Boolean = InlineClassesUtilsKt.isInlineClass(descriptor)

    /** Whether [descriptor] is a value class. */
    @JvmStatic
    fun isValueClass(descriptor: DeclarationDescriptor): Boolean = InlineClassesUtilsKt.isValueClass(descriptor)

    /** Whether [type] is the type of an inline class. */
    @JvmStatic
    fun isInlineClassType(type: TypeModel): Boolean = InlineClassesUtilsKt.isInlineClassType(type.type)
}
