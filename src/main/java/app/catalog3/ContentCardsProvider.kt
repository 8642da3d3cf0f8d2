/*
 * Creates a new object on every get(), chosen by the constructor used: a ContentCardsRepository
 * from the provided Braze and the factory's shared mapper instance, or a ResourceProvider from the
 * provided Context.
 */
package app.catalog3

import android.content.Context
import app.factories.BrazeBannerMapper
import banners.BrazeBannerMapper_Factory
import com.braze.Braze
import com.google.android.gms.internal.measurement.p6_2
import app.core.StringProvider as ResourceProvider

class ContentCardsProvider : zy.e_2<Any> {

    /**
     * Set only by the constructors, 0 for the Braze path and 1 for the Context path; get() takes
     * any value other than 0 as the Context case.
     */
    private val kind: Int
    private val module: Any
    private val provider: q10.a_2<*>

    constructor(brazeProvider: zy.e_2<Braze>) {
        kind = 0
        module = BrazeBannerMapper_Factory.InstanceHolder.INSTANCE
        provider = brazeProvider
    }

    constructor(module: p6_2, contextProvider: zy.e_2<Context>) {
        kind = 1
        this.module = module
        provider = contextProvider
    }

    public override fun get(): Any {
        return when (kind) {
            0 -> {
                val braze = provider.get() as Braze
                val mapper = (module as q10.a_2<*>).get() as BrazeBannerMapper
                ContentCardsRepository(braze, mapper)
            }
            else -> {
                val context = provider.get() as Context
                ResourceProvider(context)
            }
        }
    }
}
