/*
 * Handles one start element in one of three ways chosen by kind, casting target to the type that
 * way expects: kind 0 builds an ad unit from the placement and position attributes and appends it
 * to a list, kind 1 stores the name attribute in a value holder, and any other kind clears a
 * request's error code, message and account devices. A target of the wrong type for its kind
 * throws ClassCastException.
 */
package app.api

import ads.AdPosition
import ads.AdUnit
import ads.Placement
import android.sax.StartElementListener
import app.core.ValueHolder
import org.xml.sax.Attributes

class ConfigElementListener(private val target: Any, private val kind: Int) : StartElementListener {

    override fun start(attributes: Attributes) {

        when (kind) {
            0 -> {
                val placement = Placement.findByPlacement(attributes.getValue("placement"))
                val position = AdPosition.findByPosition(attributes.getValue("position"))

                // Inline units need a numeric inlinePosition; interstitials get their own unit
                // only on the article placement, and every other combination, including
                // interstitials elsewhere, becomes a banner.
                val adUnit = if (position == AdPosition.INLINE) {
                    val unitId = attributes.getValue("unitId")
                    val inlinePosition = attributes.getValue("inlinePosition").toInt()

                    AdUnit.InlineAdUnit(unitId, placement, position, inlinePosition)
                } else if (position == AdPosition.INTERSTITIAL && placement == Placement.ARTICLE) {
                    val unitId = attributes.getValue("unitId")
                    val interstitialFirst = attributes.getValue("interstitialFirst").toInt()
                    val interstitialBetween = attributes.getValue("interstitialBetween").toInt()
                    val interstitialPerSession = attributes.getValue("interstitialPerSession").toInt()

                    // sizes come as "WIDTHxHEIGHT" entries separated by commas
                    val interstitialSizes = attributes.getValue("interstitialSizes")!!.split(',').map { capacity: String ->
                        val size = capacity.split('x')
                        Pair(size[0].toInt(), size[1].toInt())
                    }

                    AdUnit.InterstitialAdUnit(unitId, placement, position, interstitialFirst, interstitialBetween, interstitialPerSession, interstitialSizes)
                } else {
                    val unitId = attributes.getValue("unitId")

                    AdUnit.BannerAdUnit(unitId, placement, position)
                }

                (target as MutableList<AdUnit?>).add(adUnit)
            }
            1 -> (target as ValueHolder<String>).value = attributes.getValue("name")
            else -> {
                val request = target as NdRequest
                request.errorCode = 0
                request.errorMessage = null
                request.accountDevices.clear()
            }
        }
    }
}
