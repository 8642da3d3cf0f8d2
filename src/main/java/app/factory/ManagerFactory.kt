/*
 * Providers are resolved only inside get, so each call builds a new loader or view model. The
 * Braze branch returns whatever Braze.getInstance gives for that context.
 */
package app.factory

import android.content.Context
import dagger.internal.Preconditions
import com.braze.Braze
import com.evsanor.dravino.android.core.ServiceManager
import app.catalog3.PublicationsSearchViewModel
import app.publications.hub.SearchFiltersViewModel
import q10.a_2 as InstanceProvider
import app.core.StringProvider
import app.api.TrialEligibilityLoader
import zy.e_2 as Provider

/**
 * Kind 0 builds a TrialEligibilityLoader, kind 1 a SearchFiltersViewModel, any other kind the Braze
 * instance for the context.
 */
class ManagerFactory : Provider<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val owner: Any?

    @JvmField
    val delegate: InstanceProvider<*>

    constructor(owner: Any?, delegate: Provider<*>, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.delegate = delegate
    }

    /**
     * This constructor always means kind 1. The second provider is kept in owner, and get casts it
     * back to a provider to fetch the search view model.
     */
    constructor(delegate: Provider<*>, owner: Provider<*>) {
        this.kind = 1
        this.delegate = delegate
        this.owner = owner
    }

    override fun get(): Any {
        return when (kind) {
            0 -> TrialEligibilityLoader(delegate.get() as ServiceManager)
            1 -> SearchFiltersViewModel(
                delegate.get() as StringProvider,
                (owner as InstanceProvider<*>).get() as PublicationsSearchViewModel
            )
            else -> {
                val context = delegate.get() as Context
                val instance = Braze.getInstance(context)
                // Throws if Braze returned null, so get never hands out null.
                Preconditions.checkNotNullFromProvides(instance)
                instance
            }
        }
    }
}
