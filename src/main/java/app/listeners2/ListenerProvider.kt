package app.listeners2

import app.request2.NetworkClient
import billing.PurchaseSubmitter

/**
 * Builds a service object from another provider's value; [kind] picks which (2: the submitter of
 * in-app purchases, over the network client [source] provides).
 */
class ListenerProvider(private val source: javax.inject.Provider<*>, private val kind: Int) : q10.a_2<Any?> {

    override fun get(): Any? = when (kind) {
        2 -> PurchaseSubmitter(source.get() as NetworkClient)
        else -> source.get()
    }
}
