// Stand-in for kotlin-reflect's selectMostSpecificInEachOverridableGroup (kotlin.reflect.jvm.internal.impl.resolve, served) in the call form the vendored scope code (app/scope) uses.
package app.resolve

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtilsKt

/** Keeps, of each group of members overriding one another, the most specific ones. */
fun <H : Any> selectMostSpecific(items: Collection<H>, descriptorOf: (H) -> Any): Collection<H> =
    OverridingUtilsKt.selectMostSpecificInEachOverridableGroup(items) { descriptorOf(it) as CallableDescriptor }
