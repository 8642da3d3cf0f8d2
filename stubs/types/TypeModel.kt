// Stands in for kotlin-reflect's KotlinType as app.compat.util.MiscUtils reads it; hands on to the served kotlin.reflect.jvm.internal.impl.types.KotlinType.
package types

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

/** A Kotlin [type]: its constructor names the classifier (class or type parameter) it was declared with. */
class TypeModel(@JvmField val type: KotlinType) {

    fun typeConstructor(): Constructor = Constructor(type.constructor)

    /** A type's [constructor]. */
    class Constructor(@JvmField val constructor: TypeConstructor) {

        /** The class or type parameter the type was declared with, null for a type without one. */
        fun declaredClassifier(): ClassifierDescriptor? = constructor.declarationDescriptor
    }
}
