package ads

import android.content.Context
import app.article3.CallableTask
import app.config.AppConfig
import com.evsanor.dravino.android.core.ServiceManager
import e10.p_2
import y00.g_2

class AdsRepository(
    val context: Context,
    private val appConfig: AppConfig,
    private val serviceManager: ServiceManager
) {

    val tag = AdsRepository::class.java.simpleName

    /**
     * Starts as an empty map, so lookups before loading finishes find no ads.
     */
    val adsCache = o10.a_2.q<Map<Placement, List<AdUnit>>>(emptyMap())

    init {
        // When ads are disabled nothing is loaded and every lookup stays empty.
        if (appConfig.advertisementSettings.isAdvertisementDisplayEnabled) {
            val scheduler = n10.a_2.c
            p_2(CallableTask(this, 1)).o(scheduler)
                .i(scheduler).c(g_2({ map ->
                    @Suppress("UNCHECKED_CAST") adsCache.onNext(map as Map<Placement, List<AdUnit>>)
                }, ErrorLogger(this)))
        }
    }

    fun <T : AdUnit> getAd(placement: Placement, position: AdPosition): T? {

        // Returns the first unit at that position; the unchecked cast is not verified against T.
        return adsCache.r()?.get(placement)?.find {
            it.position == position
        } as? T

    }

    fun countAds(vararg placements: Pair<Placement, AdPosition>): Int {
        // Counts only the pairs that currently have a cached unit.
        return placements.count { getAd<AdUnit>(it.first, it.second) != null }
    }

    fun <T : AdUnit> getInlineAdsIfExists(placement: Placement): List<T> {

        return adsCache.r()?.get(placement)?.filter {
            it.position == AdPosition.INLINE
        }?.map { it as T } ?: emptyList()

    }
}
