/*
 * Runs one of two deferred jobs as a Callable, chosen by type. Type 0 turns a stored Response into
 * a result with the given mapper. Any other type requests ad banners for the display size, groups
 * the received ad units by placement and pushes that map into the repository's ads cache. first
 * and second are cast according to type, so passing the wrong pair fails with a ClassCastException
 * when call runs.
 */
package app.store

import ads.AdUnit
import ads.AdsRepository
import ads.Placement
import logging.Logger
import account.ItemFactory as UserProfileMapper
import app.api.ConfigElementListener
import app.api.NdRequest
import app.dq.Response
import app.dq.SuccessResult
import app.ui3.ViewUtils
import com.evsanor.dravino.android.core.Service
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class DeferredTask(val type: Int, val first: Any, val second: Any) : Callable<Any?> {
    override fun call(): Any? {
        when (type) {
            0 -> {
                val mapper = first as UserProfileMapper<*>
                val response = second as Response

                // Assumes the response holds a SuccessResult; the profile cache stores a response
                // only after that check.
                return mapper.create((response.response as SuccessResult).xml)
            }
            else -> {
                val service = first as Service
                val repository = second as AdsRepository

                val response = NdRequest("get-google-ads-banners", false)
                val size = ViewUtils.getDisplaySize()
                response.extraContent = String.format("<screenSize width=\"%1\$s\" height=\"%2\$s\" scale=\"1\"/>", size.first, size.second)
                val placementList = ArrayList<AdUnit>()
                // Registered before execute so that parsing the answer fills placementList.
                response.responseElement.getChild("googleAds").getChild("banner").setStartElementListener(ConfigElementListener(placementList, 0))

                try {
                    response.execute(service, null)
                } catch (e: Exception) {
                    Logger.log(e)
                }

                // Ad units grouped by placement, in the order they were received
                val placementMap = LinkedHashMap<Placement, MutableList<AdUnit>>()
                for (adUnit in placementList) {
                    val placement = adUnit.placement
                    var adUnits = placementMap[placement]
                    if (adUnits == null) {
                        adUnits = ArrayList()
                        placementMap.put(placement, adUnits)
                    }
                    adUnits.add(adUnit)
                }
                repository.adsCache.onNext(placementMap)

                return placementList
            }
        }
    }
}
