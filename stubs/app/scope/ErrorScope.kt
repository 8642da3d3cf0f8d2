// Stand-in for kotlin-reflect's ChainedMemberScope (served; its constructor is private) under the name the vendored scope code (app/scope) gives it: the members of several scopes as one.
package app.scope

import kotlin.reflect.jvm.internal.impl.resolve.scopes.ChainedMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ErrorScope(debugName: String, scopes: Array<MemberScope>) : MemberScope by chained(debugName, scopes)

private fun chained(debugName: String, scopes: Array<MemberScope>): MemberScope {
    val factory = ChainedMemberScope.Companion
    return factory.create(debugName, scopes.asList())
}
