/*
 * get reads the context from the wrapped provider, then returns a new ActivityRegistry on every
 * call.
 */
package app.config

import android.content.Context
import appcore.ActivityRegistry

class ContextBoundProvider(
    appContextProvider: zy.e_2<Context>
) : zy.e_2<Any> {

    val appContextProvider: q10.a_2<Context> = appContextProvider

    override fun get(): Any {
        val context = appContextProvider.get()
        return ActivityRegistry()
    }


}
