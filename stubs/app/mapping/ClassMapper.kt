// Stand-in for kotlin-reflect's class mapping used while walking supertypes (merged into the vendored timeline code, app/type/timeline): a class's counterpart, or null when it has none.
package app.mapping

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

fun interface ClassMapper {
    fun substitute(classDescriptor: ClassDescriptor): ClassDescriptor?
}
