/*
 * Holds the ad units per placement for lookup and refreshes banners from the service in use. At
 * construction, when ad display is on, a background task built with this repository yields a map
 * that is pushed into adsCache through onNext. Banners are then requested for the default service,
 * and again on each ServiceChangedEvent that carries a service. loadBanners writes the fetched
 * units to a private file named after the class, as a JSON object with a config array.
 */
package ads

import android.content.Context
import app.article3.CallableTask
import app.cache.EventBus
import app.config.AppConfig
import app.store.DeferredTask
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import events.ServiceChangedEvent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import e10.p_2
import y00.g_2

class AdsRepository(
    val context: Context,
    private val appConfig: AppConfig,
    private val serviceManager: ServiceManager
) {

    /**
     * Also used as the name of the file the banner config is written to.
     */
    val tag = AdsRepository::class.java.simpleName

    val adsCache = o10.a_2.q<Map<Placement, List<AdUnit>>>(emptyMap())

    init {
        // With ad display off, nothing is pushed into adsCache here.
        if (appConfig.advertisementSettings.isAdvertisementDisplayEnabled) {
            val scheduler = n10.a_2.c
            p_2(CallableTask(this, 1)).o(scheduler)
                .i(scheduler).c(g_2({ map ->
                    @Suppress("UNCHECKED_CAST") adsCache.onNext(map as Map<Placement, List<AdUnit>>)
                }, ErrorLogger(this)))
        }
        // The banners of the service in use are asked for now and whenever the service changes;
        // they replace the stored ones.
        serviceManager.defaultService?.let { loadBanners(it) }
        EventBus.observe(ServiceChangedEvent::class.java).filter { it.service != null }.subscribe { loadBanners(it.service) }
    }

    /**
     * Asks [service] for its ad units (get-google-ads-banners, DeferredTask type 1) while ads are
     * on, and stores them in the file the next start reads them from.
     */
    fun loadBanners(service: Service) {
        if (!appConfig.advertisementSettings.isAdvertisementDisplayEnabled) {
            return
        }
        // The fetch runs on the io scheduler. Each unit's toJson goes into the config array, and
        // MODE_PRIVATE replaces the file's contents with {"config":[...]}. Failures are passed to
        // ErrorLogger.
        Single.fromCallable(DeferredTask(1, service, this)).subscribeOn(Schedulers.io()).subscribe({ units ->
            val config = JsonArray()
            (units as List<*>).forEach { config.add((it as AdUnit).toJson()) }
            context.openFileOutput(tag, Context.MODE_PRIVATE).use {
                it.write(JsonObject().apply { add("config", config) }.toString().toByteArray())
            }
        }, { ErrorLogger(this).invoke(it) })
    }

    /**
     * Returns the first unit in the placement's list whose position matches, or null when the
     * placement or the position has no unit.
     */
    fun <T : AdUnit> getAd(placement: Placement, position: AdPosition): T? {

        return adsCache.r()?.get(placement)?.find {
            it.position == position
        } as? T

    }

    /**
     * Counts the pairs that have a unit. For example, HOME/TOP present and ARTICLE/BOTTOM absent
     * gives 1, and a pair given twice counts twice.
     */
    fun countAds(vararg placements: Pair<Placement, AdPosition>): Int {
        return placements.count { getAd<AdUnit>(it.first, it.second) != null }
    }

    /**
     * Returns every INLINE unit for the placement in list order, or an empty list when there is
     * none.
     */
    fun <T : AdUnit> getInlineAdsIfExists(placement: Placement): List<T> {

        return adsCache.r()?.get(placement)?.filter {
            it.position == AdPosition.INLINE
        }?.map { it as T } ?: emptyList()

    }
}
