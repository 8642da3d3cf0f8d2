// Stands in for kotlin-reflect's class descriptor as app.compat.util.MiscUtils names it; the served kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor.
package descriptors

typealias ClassModel = kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
