/*
 * A single class serves several callback interfaces at once, and the int kind fixed at
 * construction decides only what apply returns; its other callbacks ignore their input or answer
 * true. The companion object holds static helpers that hash a float with a seed, run a function
 * after null checks on two named parameters, and build strings by appending pieces to a builder.
 */
package app.bridge

import com.applovin.impl.d3_2
import com.applovin.impl.y4_2
import com.google.gson.JsonElement
import org.prebid.mobile.rendering.bidding.loader.BidLoader
import app.social.Artifact as ItemParser
import twitter4j.conf.Configuration

class MiscHelpers(val kind: Int) : p.a_2<Any, Any>, y4.j_2.a_2<Any>, u00.e_2<Any>, androidx.media3.common.util.ListenerSet.Event<Any>, BidLoader.BidRefreshListener, u00.i_2<Any, Any> {
    /**
     * Only kind is kept; first and second are not stored anywhere.
     */
    constructor(kind: Int, first: Any?, second: Any?) : this(kind)
    /**
     * Fixes kind at 3 and drops both arguments, so apply takes its default JSON branch.
     */
    constructor(eventTime: d5.b_2.a_2, value: Float) : this(3)
    constructor(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) : this(7)

    override fun accept(p0: Any) {
        // The received value needs no handling.
    }

    /**
     * Kind 2 hands the input to d3_2.i, and kind 11 returns a new empty list without reading the
     * input. Any other kind, including 3 and 7 from the secondary constructors, parses the input
     * as a JSON object, and asJsonObject throws if the element is not an object.
     */
    override fun apply(p0: Any): Any {
        when (kind) {
            2 -> {
                return d3_2.i((p0 as y4_2))
            }
            11 -> {
                return ArrayList<Any>(0)
            }
            else -> return ItemParser.parse((p0 as JsonElement).asJsonObject)
        }
    }

    /**
     * Returns true whatever kind holds.
     */
    override fun a(): Boolean {
        return true
    }

    override fun invoke(p0: Any) {
        // Listener events of every kind are ignored.
    }

    companion object {
        @JvmStatic
        fun combineHash(value: Float, seed: Int, multiplier: Int): Int {
            // Float.hashCode is the float's bit pattern as an int, and the sum and product wrap on
            // overflow: 1.0f hashes to 1065353216, so seed 0 and multiplier 31 give -1333788672.
            return (value.hashCode() + seed) * multiplier
        }

        @JvmStatic
        fun checkedInvoke(function: Function1<Any?, Any?>?, functionName: String?, value: Any?, valueName: String?, argument: Any?): Any? {
            // Both checks run before the call and throw with the given name in the message when
            // function or value is null; argument itself may be null.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function, functionName)
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, valueName)
            return function!!.invoke(argument)
        }

        /** The same as [checkedInvoke], under the name the callback adapters call. */
        @JvmStatic
        fun invokeChecked(function: Function1<Any?, Any?>?, functionName: String?, value: Any?, valueName: String?, argument: Any?): Any? =
            checkedInvoke(function, functionName, value, valueName, argument)

        @JvmStatic
        fun concat(capacity: Int, suffix: Int, prefix: String?): String {
            // Capacity only presizes the builder. For example, concat(16, 3, "page") yields
            // "page3", and a null prefix appends the text "null".
            return StringBuilder(capacity).append(prefix).append(suffix).toString()
        }

        @JvmStatic
        fun appendRestUrl(configuration: Configuration, builder: StringBuilder, path: String?, id: Long): String {
            // Path and id follow the configured base URL with no separator added, so path must
            // carry its own slashes; any text already in builder stays in front.
            builder.append(configuration.restBaseURL)
            builder.append(path)
            builder.append(id)
            return builder.toString()
        }

        @JvmStatic
        fun appendAll(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
            // Writes into the caller's builder and returns nothing; for example, 3, "/", 10, "
            // pages" appends "3/10 pages".
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }
    }
}
