/*
 * get dispatches on the operation code. 0 builds an AppConfig from the context the delegate
 * supplies. 1 returns the delegate's own value. Any other code wraps the running app's
 * newspaperDao in a NewspaperHolder.
 */
package app.config

import android.content.Context
import app.DraviNoApp
import app.di.ProviderModule as NewspaperModule
import app.wrapper.NewspaperHolder

class DelegatingProviderFactory(
    val delegate: Any,
    val operation: Int
) : zy.e_2<Any> {
    override fun get(): Any? {
        return when (operation) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                AppConfig((delegate as q10.a_2<Context>).get())
            }
            1 -> {
                (delegate as q10.a_2<*>).get()
            }
            else -> {
                // The cast throws ClassCastException when the delegate is not the module.
                delegate as NewspaperModule
                val newspaperProvider = DraviNoApp.getExistingInstance().newspaperDao
                NewspaperHolder(newspaperProvider)
            }
        }
    }
}
