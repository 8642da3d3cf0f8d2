// Stands in for kotlin-reflect's type parameter bounds (kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt.getRepresentativeUpperBound, served), which it hands on to.
package bounds

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import types.TypeModel

object TypeBounds {

    /** The upper bound that stands for [parameter] (its first class bound, else its first bound). */
    @JvmStatic
    fun upperBoundOf(parameter: TypeParameterDescriptor): TypeModel = TypeModel(TypeUtilsKt.getRepresentativeUpperBound(parameter))
}
