// Stands in for kotlin-reflect's type parameter descriptor as app.compat.util.MiscUtils names it; the served kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor.
package descriptors

typealias TypeParameterModel = kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
