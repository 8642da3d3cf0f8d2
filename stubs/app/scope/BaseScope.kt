// Stand-in for kotlin-reflect's AbstractScopeAdapter (kotlin.reflect.jvm.internal.impl.resolve.scopes, served) under the name the vendored scope code (app/scope) gives it: the wrapped scope is read through getScope().
package app.scope

import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class BaseScope : AbstractScopeAdapter() {
    abstract fun getScope(): MemberScope

    override fun getWorkerScope(): MemberScope = getScope()
}
