/*
 * Turns an integer type, fixed at construction, into one of several behaviours: accept logs
 * errors, releases queue entries or resets loader state, and apply wraps a list, returns an empty
 * JSON array or parses a catalog JSON response into Publication objects. Branches are chosen on
 * every call from the stored type, so one instance always behaves the same way. The secondary
 * constructors discard their arguments and pin the type. The same object also serves as a factory
 * for a single TS extractor and for a component, and the companion holds small static helpers.
 */
package app.catalog

import app.issue.ArticleItem
import app.social.ConfigLoader
import app.social.Sentinel
import app.cache.EventBus
import app.player.ActionHandler as ArticlePredicate
import transport.TransportComponents as TransportRegistrar
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.catalog.Publication
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import androidx.media3.exoplayer.DecoderReuseEvaluation
import extractor.Extractor
import extractor.ExtractorsFactory
import extractor.TsExtractor
import extractor.DefaultTsPayloadReaderFactory as CollectionManager
import logging.Logger
import androidx.media3.common.util.TimestampAdjuster
import playback.ReleaseQueue
import io.reactivex.Observable
import text.SubtitleParser
import time.TimeSource
import time.TimeValue
import twitter4j.HttpParameter
import java.text.SimpleDateFormat
import java.util.Locale

class CatalogResponseParser(@JvmField val type: Int) : ExtractorsFactory, reactive.Function,
    androidx.media3.common.util.ListenerSet.Event<Any>, ComponentFactory<Any>, reactive.Consumer,
    exoutil.ListenerSet.Event<Any>, ArticlePredicate {

    /**
     * Only type is kept; first and second are discarded.
     */
    constructor(type: Int, first: Any?, second: Any?) : this(type)

    /**
     * Pins type to 4, which has no branch of its own: accept treats the argument as a Throwable
     * and logs it, and apply parses JSON.
     */
    constructor(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) : this(4)

    /**
     * Pins type to 3; none of the three arguments are stored.
     */
    constructor(
        eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime,
        format: androidx.media3.common.a_2,
        evaluation: DecoderReuseEvaluation
    ) : this(3)

    companion object {
        @JvmStatic
        fun lengthWithOffset(offset: Int, text: String?): Int {
            // A null text becomes "null" through toString, so it counts as length 4; offset 2 with
            // "abc" gives 5.
            return text.toString().length + offset
        }

        @JvmStatic
        fun currentOf(source: TimeSource, sourceMessage: String?, other: TimeSource, valueMessage: String?): TimeValue {
            // The result comes only from other.current().
            return other.current()
        }

        @JvmStatic
        fun addParameter(name: String?, value: String?, parameters: ArrayList<HttpParameter>) {
            parameters.add(HttpParameter(name, value))
        }

        @JvmStatic
        fun appendAll(builder: StringBuilder, number: Int, first: String?, second: String?, third: String?) {
            // StringBuilder appends a null string as "null", so 7, "a", null, "b" yields
            // "7anullb".
            builder.append(number)
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }
    }

    private fun ignore(value: Any?) {
    }

    public override fun accept(any: Any?) {
        // Types without a case, such as 3 or 4, reach else, which casts the argument to Throwable;
        // a non-throwable argument throws ClassCastException.
        when (this.type) {
            10 -> {
                val throwable = any as Throwable?
                val channel = Logger.tree
                // The tag is set on the channel before the error is written.
                channel.tag("MyLibraryController")
                channel.error(throwable)
            }
            6 -> (any as ReleaseQueue.Entry).resource.release()
            13 -> {
            }
            14 -> {
                val configLoader = any as ConfigLoader?
                ConfigLoader.initialized = false
                ConfigLoader.instances.post(configLoader)
                val eventSentinel = Sentinel()
                EventBus.instance.accept(eventSentinel)
            }
            else -> Logger.error(any as Throwable?)
        }
    }

    override fun accept2(articleItem: ArticleItem): Boolean {
        // Every article is accepted.
        return true
    }

    public override fun apply(obj: Any?): Any {
        val parserType = this.type
        // Type 1 emits each list element in turn, and type 17 ignores its input; every other type
        // treats the input as a JSON catalog.
        if (parserType == 1) {
            return Observable.fromIterable(obj as List<*>)
        }
        if (parserType == 17) return JsonArray()

        // A null element yields an empty list, and a missing "items" key does too.
        val jsonElement = obj as JsonElement?
        val result = mutableListOf<Publication>()

        if (jsonElement != null) {
            if (jsonElement.getAsJsonObject().has("items")) {
                val asJsonArray = jsonElement.getAsJsonObject().get("items").getAsJsonArray()

                if (!asJsonArray.isJsonNull()) {
                    // The pattern has no zone field, so times are read in the default time zone;
                    // one formatter is shared by all items in this call.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

                    for (i in 0 until asJsonArray.size()) {
                        val asJsonObject: JsonObject = asJsonArray.get(i).getAsJsonObject()
                        val publication = Publication()
                        // "name" and "cid" must be present: a missing key throws out of apply and
                        // discards the whole list.
                        publication.title = asJsonObject.getAsJsonPrimitive("name").getAsString()
                        publication.cid = asJsonObject.getAsJsonPrimitive("cid").getAsString()

                        // A missing latestIssue or a date in the wrong format is only logged, and
                        // the publication is still added without an issueDate.
                        try {
                            publication.issueDate = simpleDateFormat.parse(
                                asJsonObject.getAsJsonObject("latestIssue")
                                    .getAsJsonPrimitive("issueDate").getAsString()
                            )
                        } catch (throwable: Throwable) {
                            Logger.error(throwable)
                        }

                        // Publications keep the order of the items array.
                        result.add(publication)
                    }
                }
            }
        }

        return result
    }

    override fun createExtractors(): Array<Extractor> {
        // Every call builds a new timestamp adjuster and reader factory, so returned extractors
        // share no state.
        val ob = SubtitleParser.Factory.UNSUPPORTED
        val t = TimestampAdjuster(0L)
        val mvListNotText = com.google.common.collect.ImmutableList.of<Any>()
        val mvListImpl = com.google.common.collect.ImmutableList.of<Any>()
        val handler = CollectionManager(0, mvListImpl)
        return arrayOf<Extractor>(TsExtractor(1, 1, ob, t, handler, 112800))
    }

    override fun create(container: ComponentContainer): Any {
        return TransportRegistrar.a(container)
    }

    /**
     * Does nothing for every type.
     */
    public override fun invoke(obj: Any) {}
}
