// Stand-in for kotlin-reflect's listOfNonEmptyScopes (kotlin.reflect.jvm.internal.impl.util.collectionUtils, served) under the name the vendored scope code (app/scope) calls it by.
package app.utils

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt

object ScopeMerger {
    /** The given scopes without the empty ones. */
    fun toScopeList(scopes: Iterable<MemberScope?>): List<MemberScope> = ScopeUtilsKt.listOfNonEmptyScopes(scopes)
}
