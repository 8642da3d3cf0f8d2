/*
 * Keeps one untyped holder whose meaning depends on the constructor used: a MutableStateFlow of
 * StoreState, a query string, an AuthenticationActivity, or an object with a client field. Each
 * method casts the holder to the type it needs, so calling a method on an instance built for
 * another role throws ClassCastException. getState and setState are used together as the store's
 * versioned state cell.
 */
package app.datastore

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthenticationActivity
import com.google.android.gms.common.api.internal.o0_2
import com.google.android.gms.common.internal.u_2
import kotlinx.coroutines.flow.MutableStateFlow

class AuthStateHolder : u_2, t7.d_2
{
    val holder : Any

    constructor(){
        holder =  MutableStateFlow<StoreState<*>>(InitialState)

    }

    constructor(query: String){
        holder =   query

    }

    constructor(param : Any) {
        holder = param
    }

    override fun a(): String
    {
        return holder as String
    }

    override fun b(c : t7.c_2)
    {

    }

    public fun reportAuthError(error: AuthenticationException)
    {
        val authenticationActivity  = holder as AuthenticationActivity

        ra.n_2.c!!.a0(error)
        authenticationActivity.finish()
    }

    fun  getState(): StoreState<*>
    {
        val z0 =  holder as MutableStateFlow<*>
        return z0.value as StoreState<*>
    }

    fun  setState(newState: StoreState<*>)
    {

        // Retries until compareAndSet succeeds against the value just read. Initial and
        // replaceable states are always replaced, a DataState only by a strictly higher version
        // (current 3, new 3 keeps current), and an ErrorState is never replaced.
        while (true) {
            val z0 = holder as MutableStateFlow<Any?>
            val expect = z0.value
            val expectValue = expect as StoreState<*>

            val update = when (expectValue) {
                is ReplaceableState<*> -> newState
                InitialState -> newState
                is DataState<*> -> if (newState.version > expectValue.version) newState else expect
                is ErrorState<*> -> expect
                else -> throw NoWhenBranchMatchedException()
            }
            if (z0.compareAndSet(expect, update)) break
        }
    }

    override public fun isConnected(): Boolean {
        val client =  (holder as o0_2).e

        return client != null && client.g()
    }
}
