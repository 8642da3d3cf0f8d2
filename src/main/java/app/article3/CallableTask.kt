/*
 * Runs one of two background jobs, chosen by type. Type 0 binds a NewspaperView to its router,
 * subscribes to the issue's profile trackers and counts issue opens in preferences. When the count
 * first reaches 10 it also calls syncData once. Any other type reads the AdsRepository's config
 * file from app storage, turns each JSON entry into an inline, interstitial or banner AdUnit, and
 * returns the units grouped by placement.
 */
package app.article3

import app.DraviNoApp
import app.media.WebViewPigeonAdapter
import app.media.WebViewSslAdapter
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileResultHandler
import com.evsanor.dravino.android.core.analytics.customprofiles.SubscriptionErrorLogger
import com.google.gson.JsonParser
import ads.AdPosition
import ads.AdUnit
import ads.AdsRepository
import ads.Placement
import app.files.IoUtils
import kotlin.Pair as Pair2
import timber.log.Timber
import w00.a_2 as ObservableDefaults
import y00.k_2 as DisposableSlot
import java.io.IOException
import java.util.concurrent.Callable

/**
 * A [Callable] running one of several tasks.
 *
 * The specific logic depends on the [type] parameter and the [obj] instance.
 */
class CallableTask(
    val obj: Any,
    val type: Int
) : Callable<Any> {

    /**
     * Executes the task.
     *
     * @throws IOException if the ads config file can't be read.
     */
    @Throws(IOException::class)
    override fun call(): Any {
        val instance = obj
        when (type) {
            0 -> {
                val newspaperView = instance as NewspaperView
                val router = newspaperView.viewRouter
                // item must be non-null here; the !! throws NullPointerException otherwise.
                router.bindNewspaperView(newspaperView, newspaperView.item!!)

                val issueIdentity = newspaperView.item!!.issueIdentity
                val profileTrackers =
                    newspaperView.customProfileTracker.getIssueProfileTrackers(issueIdentity)

                // The next, error and complete handlers are bundled into one DisposableSlot and
                // passed as a single subscriber to the tracker stream.
                val onNext = ProfileResultHandler(issueIdentity, 0)
                val onError: (Any?) -> Any? =
                    SubscriptionErrorLogger(1, Timber.Forest, Timber.Forest::class.java, "e", "e(Ljava/lang/Throwable;)V", 0)
                val onComplete = ObservableDefaults.c

                profileTrackers.subscribe(
                    DisposableSlot(
                        WebViewPigeonAdapter(1, onNext),
                        WebViewSslAdapter(1, onError),
                        onComplete
                    )
                )

                // Increment open count in SharedPreferences.
                val userSettings = DraviNoApp.getExistingInstance().userSettings
                val prefs = userSettings.statePrefs
                // The default 0 means the first open stores 1; apply() writes asynchronously, so a
                // read right after it still sees the updated in-memory value.
                val openCount = prefs.getInt("issue_opens_count", 0) + 1
                prefs.edit().putInt("issue_opens_count", openCount).apply()

                // syncData runs before the flag is stored, so if it throws the flag stays false
                // and a later open tries again; once stored, opens past 10 skip it.
                if (openCount >= 10) {
                    val statePrefs = userSettings.statePrefs
                    if (!statePrefs.getBoolean("issue_10_opens", false)) {
                        router.syncData()
                        statePrefs.edit().putBoolean("issue_10_opens", true).apply()
                    }
                }
                return Unit
            }
            else -> {
                val adsRepository = instance as AdsRepository

                // The file name is the repository's tag inside the app's private files; a missing
                // file throws FileNotFoundException, an IOException.
                val inputStream = adsRepository.context.openFileInput(adsRepository.tag)

                val jsonString = IoUtils.readStreamToString(inputStream).toString()
                val configJson = JsonParser.parseString(jsonString).asJsonObject
                // A config without a "config" array makes get return null, and the asJsonArray
                // call then throws.
                val configArray = configJson.get("config").asJsonArray

                val adUnits = mutableListOf<AdUnit>()
                configArray.forEach { element ->
                    val itemJson = element.asJsonObject
                    val placement = Placement.findByPlacement(itemJson.get("placement").asString)
                    // Entries with no "position" key are treated as interstitial.
                    val adPosition = if (itemJson.has("position")) {
                        AdPosition.findByPosition(itemJson.get("position").asString)
                    } else {
                        AdPosition.INTERSTITIAL
                    }

                    // Branch order matters: INLINE wins first, INTERSTITIAL becomes an
                    // interstitial unit only for ARTICLE placement, and every other combination
                    // becomes a banner.
                    val adUnit: AdUnit = when {
                        adPosition == AdPosition.INLINE -> {
                            AdUnit.InlineAdUnit(
                                unitId = itemJson.get("unitId").asString,
                                placement = placement,
                                position = adPosition,
                                inlinePosition = itemJson.get("inlinePosition").asInt
                            )
                        }
                        adPosition == AdPosition.INTERSTITIAL && placement == Placement.ARTICLE -> {
                            // "300x250,320x480" becomes [(300, 250), (320, 480)]; a space or a
                            // size without "x" makes toInt or the destructuring throw.
                            val sizes = itemJson.get("interstitialSizes").asString
                                .split(",")
                                .map { sizeStr ->
                                    val (width, height) = sizeStr.split("x")
                                    Pair2(width.toInt(), height.toInt())
                                }
                            AdUnit.InterstitialAdUnit(
                                unitId = itemJson.get("unitId").asString,
                                placement = placement,
                                position = adPosition,
                                interstitialFirst = itemJson.get("interstitialFirst").asInt,
                                interstitialBetween = itemJson.get("interstitialBetween").asInt,
                                interstitialPerSession = itemJson.get("interstitialPerSession").asInt,
                                interstitialSizes = sizes
                            )
                        }
                        else -> {
                            AdUnit.BannerAdUnit(
                                unitId = itemJson.get("unitId").asString,
                                placement = placement,
                                position = adPosition
                            )
                        }
                    }
                    adUnits.add(adUnit)
                }

                // mutableMapOf keeps insertion order, so placements appear in order of first
                // occurrence and units keep their config order within each list.
                val adUnitsByPlacement = mutableMapOf<Placement, MutableList<AdUnit>>()
                adUnits.forEach { adUnit ->
                    adUnitsByPlacement.getOrPut(adUnit.placement) { mutableListOf() }.add(adUnit)
                }

                // Unlike the type 0 branch, this branch returns real data: a map from placement to
                // its ad units.
                return adUnitsByPlacement
            }
        }
    }
}
