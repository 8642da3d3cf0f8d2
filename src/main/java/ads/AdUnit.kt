/*
 * Models ad units as a common base that holds the unit id, placement and position, with three
 * subclasses that add their own settings. Each subclass turns itself into a Gson JsonObject
 * through toJson, which toString reuses, so printing a unit gives its JSON text. Keys carry the
 * enums' string values, not the enum names.
 */
package ads

import com.google.gson.JsonObject

abstract class AdUnit(val unitId: String, val placement: Placement, val position: AdPosition) {

    /**
     * The base gives an empty object, so a unit type without an override prints as {}.
     */
    open fun toJson(): JsonObject {
        return JsonObject()
    }

    override fun toString(): String {
        return toJson().toString()
    }

    class BannerAdUnit(unitId: String, placement: Placement, position: AdPosition) :
        AdUnit(unitId, placement, position) {
        override fun toJson(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement.placement)
                addProperty("position", position.position)
            }
        }
    }

    class InlineAdUnit(unitId: String, placement: Placement, position: AdPosition, val inlinePosition: Int) :
        AdUnit(unitId, placement, position) {
        override fun toJson(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement.placement)
                addProperty("position", position.position)
                addProperty("inlinePosition", inlinePosition)
            }
        }
    }

    class InterstitialAdUnit(
        unitId: String,
        placement: Placement,
        position: AdPosition,
        val interstitialFirst: Int,
        val interstitialBetween: Int,
        val interstitialPerSession: Int,
        val interstitialSizes: List<Pair<Int, Int>>,
    ) : AdUnit(unitId, placement, position) {

        /**
         * Unlike the banner and inline units, this one writes no position key.
         */
        override fun toJson(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement.placement)
                addProperty("interstitialFirst", interstitialFirst)
                addProperty("interstitialBetween", interstitialBetween)
                addProperty("interstitialPerSession", interstitialPerSession)
                // Sizes become one string: for example, [(320,480),(300,250)] gives
                // "320x480,300x250", and an empty list gives an empty string.
                addProperty("interstitialSizes",
                    interstitialSizes.joinToString(separator = ",", transform = { "${it.first}x${it.second}" }))
            }
        }
    }
}
