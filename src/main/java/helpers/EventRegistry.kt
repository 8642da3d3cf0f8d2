/*
 * Bundles many independent static helpers in a companion object with one open class that
 * implements three interfaces. The helpers cover MediaFormat setup, Flutter plugin registration,
 * sRGB color blending, positional ad-event tracking, reflection erasure, list and collection
 * utilities, view and text helpers and a UTF-8 sniff. On the instance side, encode feeds each
 * character through encodeChar into a buffer of small values. writeEncodedTriplet packs every
 * three of those values into two codewords, and handleEndOfData flushes the remainder. These steps
 * depend on EncoderState's position, codewords and symbolInfo staying in step. d issues a binder
 * call with a callback, and zza returns a value chosen by kind, which is fixed at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaFormat
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import adevents.AdEvent
import adevents.AdEventType
import adevents.AdSubtype
import adevents.AdType
import adevents.ApiType
import appset.AppSetIdCallback
import appset.AppSetIdClient
import appset.AppSetServiceClient
import appset.AppSetServiceProxy
import appset.ParcelHelper
import barcode.EncoderState
import barcode.TextEncoder
import bundles.UserBundleProduct
import okio.Buffer as DataBuffer
import bytes.RadioViewModel
import ch.laregione.app.R
import com.google.android.gms.appset.zza
import com.google.android.gms.common.api.a_2
import com.google.android.gms.common.api.internal.n_2
import com.google.android.gms.internal.measurement.e8_2
import com.google.android.gms.internal.measurement.ec_2
import com.google.android.gms.internal.measurement.fc_2
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.vd_2
import com.google.android.gms.internal.measurement.wd_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.firebase.messaging.l_2
import com.evsanor.dravino.android.core.catalog.Newspaper
import di.ComponentHolder
import encoding.HighLevelEncoding
import filters.ElementFilter
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.EOFException
import java.nio.ByteBuffer
import java.util.AbstractCollection
import kotlin.math.pow
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import app.events.EventRegistry.Registry as SharedRegistry
import lists.ListHelpers
import matching.CidMatcher
import app.measurement.ConfigFlags
import app.measurement.Supplier
import poolingcontainer.PoolingContainerListenerHolder
import app.bundles4.SubscriptionStatus
import text.StringHelpers
import tracking.EventTracker

/**
 * kind selects the branch of zza. encodeChar, getEncodingMode and handleEndOfData are open, so an
 * overriding class can reuse encode's loop.
 */
open class EventRegistry(@JvmField val kind: Int) : TextEncoder, n_2, Supplier {

    /**
     * The client argument is not kept. Every instance built this way has kind 6, which falls to
     * the last branch of zza.
     */
    constructor(client: AppSetIdClient) : this(6)

    companion object {
        // This is a mutable static field, so any caller can replace the shared registry. It starts
        // as app.events.EventRegistry.instance.
        @JvmField
        var sharedRegistry: SharedRegistry = app.events.EventRegistry.instance

        @JvmStatic
        fun setIntegerIfSet(mediaFormat: MediaFormat, key: String, value: Int) {
            // -1 marks an absent value: setIntegerIfSet(format, key, -1) leaves the key unset,
            // while 0 or any other value is written.
            if (value != -1) {
                mediaFormat.setInteger(key, value)
            }
        }

        @JvmStatic
        fun registerGeneratedPlugins(engine: FlutterEngine) {
            try {
                // The static registerWith(FlutterEngine) is looked up by reflection and invoked
                // with a null receiver. Any failure, including a missing class or method, is
                // logged rather than thrown, so the engine runs on without those plugins.
                val parameterTypes = arrayOf<Class<*>>(FlutterEngine::class.java)
                GeneratedPluginRegistrant::class.java.getDeclaredMethod("registerWith", *parameterTypes)
                    .invoke(null, engine)
            } catch (e: Exception) {
                Log.e("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + engine + ") but could not find or invoke the GeneratedPluginRegistrant.")
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
            }
        }

        @JvmStatic
        fun segmentIndexForOffset(track: RadioViewModel, positionMs: Int): Int {
            // Searching for positionMs + 1 over the first segments.size offsets yields the count
            // of offsets that are at most positionMs, provided directory is ascending. With
            // offsets 0, 1000, 2000, position 999 finds 1000 at index 1 and returns 1. Position
            // 1000 misses 1001, and inv() turns the result -3 into insertion point 2.
            val shiftedPosition = positionMs + 1
            val segments = track.segments
            val offsets = track.directory

            val found = offsets.binarySearch(shiftedPosition, 0, segments.size)
            return if (found < 0) found.inv() else found
        }

        @JvmStatic
        fun setCodecSpecificData(mediaFormat: MediaFormat, buffers: List<*>) {
            // Each element must be a ByteArray or the cast throws. ByteBuffer.wrap shares the
            // array rather than copying it, and the key for index i is built from the "csd-"
            // prefix and i.
            for (i in 0 until buffers.size) {
                mediaFormat.setByteBuffer(StringHelpers.prefixed(15, i, "csd-"), ByteBuffer.wrap(buffers[i] as ByteArray))
            }
        }

        // Removes matching elements after `to`, then every element in [from, to).
        @JvmStatic
        fun removeRemaining(list: MutableList<Any?>, predicate: ElementFilter, from: Int, to: Int) {
            // Both loops walk downward so a removal never shifts an index still to be visited. The
            // element at `to` is neither tested nor removed. With size 6, from 1 and to 3, indices
            // 5 and 4 are tested and indices 2 and 1 are removed.
            for (index in list.size - 1 downTo to + 1) {
                if (predicate.apply(list[index])) {
                    list.removeAt(index)
                }
            }
            for (index in to - 1 downTo from) {
                list.removeAt(index)
            }
        }

        @JvmStatic
        fun formatFloat(value: Float): String {
            // decimals is fixed at 1, so scale is 10 and the toString branch is the one returned.
            // 2.26f scales to 22.6, truncates to 22, rounds up to 23 and yields "2.3". For
            // negative input the fraction is never at least 0.5, so those values round toward
            // zero.
            val decimals = 1.coerceAtLeast(0)
            val scale = 10.0.pow(decimals).toFloat()
            val scaled = value * scale
            val truncated = scaled.toInt()
            val outputValue = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / scale
            return if (decimals > 0) {
                outputValue.toString()
            } else {
                outputValue.toInt().toString()
            }
        }

        // Packs three values into two codewords.
        @JvmStatic
        fun writeEncodedTriplet(bits: EncoderState, sb: StringBuilder) {
            val chars = sb.subSequence(0, 3)
            // encodeChar only produces values below 40, so the result is at most 64000 and fits
            // two bytes. Values 3, 4 and 14 give 4800 + 160 + 14 + 1 = 4975, which is written as
            // chars 19 and 111.
            val bleh = 1600 * chars[0].code + 40 * chars[1].code + chars[2].code + 1
            val ch1 = (bleh / 256).toChar()
            val ch2 = (bleh % 256).toChar()
            val str = String(charArrayOf(ch1, ch2))
            bits.codewords.append(str)
            // The three consumed values are removed, so callers can loop while at least three
            // remain.
            sb.delete(0, 3)
        }

        @JvmStatic
        fun escapeBytes(bytes: e8_2): String {
            val sb = StringBuilder(bytes.f())
            // Ten byte values get a named escape, printable ASCII from 32 to 126 is copied as is,
            // and every other byte becomes a backslash and three octal digits. Masking the shifted
            // value makes negative bytes print their unsigned octal: -1 gives \377 and 0 gives
            // \000.
            for (i in 0 until bytes.f()) {
                val b: Byte = bytes.d(i)
                val c = b.toInt()
                when (c) {
                    7 -> sb.append("\\a")
                    8 -> sb.append("\\b")
                    12 -> sb.append("\\f")
                    10 -> sb.append("\\n")
                    13 -> sb.append("\\r")
                    9 -> sb.append("\\t")
                    11 -> sb.append("\\v")
                    92 -> sb.append("\\\\")
                    39 -> sb.append("\\'")
                    34 -> sb.append("\\\"")
                    else -> {
                        if (c in 32..126) {
                            sb.append(c.toChar())
                        } else {
                            sb.append('\\')
                            sb.append((((c ushr 6) and 3) + 48).toChar())
                            sb.append((((c ushr 3) and 7) + 48).toChar())
                            sb.append(((c and 7) + 48).toChar())
                        }
                    }
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun srgbToLinear(component: Float): Float {
            // This is the sRGB decoding curve for a 0..1 component: linear below 0.04045 and a
            // power-2.4 curve above it. For example, 0.5 maps to about 0.214.
            return if (component <= 0.04045f) {
                component / 12.92f
            } else {
                ((component + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        @JvmStatic
        fun linearToSrgb(component: Float): Float {
            // This is the inverse of srgbToLinear. The exponent is 1/2.4 and the constants are
            // 1.055 and 0.055 in float precision, so a round trip returns close to the input.
            return if (component <= 0.0031308f) {
                component * 12.92f
            } else {
                (component.toDouble().pow(0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
            }
        }

        @JvmStatic
        fun trackAdClick(tracker: EventTracker, adUnitId: String) {
            // AdEvent is built positionally: each helper fills only the slots its event type uses
            // and leaves the rest null. trackAdClick and trackCloseAd pass identical arguments
            // apart from the event type.
            tracker.track(AdEvent(AdEventType.AD_CLICK, null, adUnitId, null, null, null, null, null, null, null, null, null, null,
                null, 2096575))
        }

        @JvmStatic
        fun trackAdCreation(tracker: EventTracker, adNetwork: String?, adUnitId: String, placement: String?, adType: AdType,
                            adSubtype: AdSubtype, apiType: ApiType) {
            val eventType = AdEventType.AD_CREATION
            // adType, adSubtype and apiType fill the tenth to twelfth slots, the same slots used
            // by trackBidRequest and trackBidWinner.
            tracker.track(AdEvent(eventType, null, adUnitId, adNetwork, null, null, null, null, placement, adType, adSubtype, apiType, null, null,
                1604031))
        }

        @JvmStatic
        fun trackAdFailedToLoad(tracker: EventTracker, adUnitId: String, errorMessage: String?) {
            // The error message goes in the thirteenth slot, which no other helper here fills.
            tracker.track(AdEvent(AdEventType.AD_FAILED_TO_LOAD, null, adUnitId, null, null, null, null, null, null, null, null,
                null, errorMessage, null, 1572287))
        }

        @JvmStatic
        fun trackBidRequest(tracker: EventTracker, adUnitId: String, adNetwork: String?, success: Boolean, durationMs: Long,
                            cached: Boolean, placement: String?, adType: AdType, adSubtype: AdSubtype, apiType: ApiType) {
            // success, durationMs and cached fill the sixth to eighth slots. auctionId and bidders
            // stay null, unlike in trackBidWinner.
            tracker.track(AdEvent(AdEventType.BID_REQUEST, null, adUnitId, adNetwork, null, success, durationMs,
                cached, placement, adType, adSubtype, apiType, null, null, 1575359))
        }

        @JvmStatic
        fun trackBidWinner(tracker: EventTracker, auctionId: String?, adUnitId: String, adNetwork: String?, bidders: List<*>?,
                           success: Boolean, durationMs: Long, cached: Boolean, placement: String?, adType: AdType,
                           adSubtype: AdSubtype, apiType: ApiType) {
            tracker.track(AdEvent(AdEventType.BID_WINNER, auctionId, adUnitId, adNetwork, bidders, success, durationMs,
                cached, placement, adType, adSubtype, apiType, null, null, 1573055))
        }

        @JvmStatic
        fun trackCloseAd(tracker: EventTracker, adUnitId: String) {
            tracker.track(AdEvent(AdEventType.CLOSE_AD, null, adUnitId, null, null, null, null, null, null, null, null, null, null,
                null, 2096575))
        }

        @JvmStatic
        fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int = when {
            // Identical references, including two nulls, compare equal. Otherwise null sorts
            // before any value, so sorting with this puts nulls first.
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> a.compareTo(b)
        }

        // Blends two ARGB colors in linear color space.
        @JvmStatic
        fun blendColors(fraction: Float, startColor: Int, endColor: Int): Int {
            // These early returns hand back an input unchanged, so equal colors or a fraction
            // outside (0, 1) skip conversion and rounding entirely.
            if (startColor == endColor) {
                return startColor
            }
            if (fraction <= 0.0f) {
                return startColor
            }
            if (fraction >= 1.0f) {
                return endColor
            }

            // Alpha is scaled to 0..1 but not passed through srgbToLinear; only the color channels
            // are converted. Each channel is read by shifting and masking its 8 bits.
            val startA = (startColor.ushr(24) and 255) / 255.0f
            val startR = srgbToLinear((startColor.ushr(16) and 255) / 255.0f)
            val startG = srgbToLinear((startColor.ushr(8) and 255) / 255.0f)
            val startB = srgbToLinear((startColor and 255) / 255.0f)
            val endR = srgbToLinear((endColor.ushr(16) and 255) / 255.0f)
            val endG = srgbToLinear((endColor.ushr(8) and 255) / 255.0f)
            val endB = srgbToLinear((endColor and 255) / 255.0f)

            val blendedA = l_2.c((endColor.ushr(24) and 255) / 255.0f, startA, fraction, startA)
            val blendedR = l_2.c(endR, startR, fraction, startR)
            val blendedG = l_2.c(endG, startG, fraction, startG)
            val blendedB = l_2.c(endB, startB, fraction, startB)

            // Each channel is converted back to sRGB and scaled to 0..255 before rounding, so it
            // fits its byte when the blended value stays within 0..1.
            val finalR = linearToSrgb(blendedR) * 255.0f
            val finalG = linearToSrgb(blendedG) * 255.0f
            val finalB = linearToSrgb(blendedB) * 255.0f

            // Alpha goes into the top byte, and the four rounded channels are combined with or.
            // This relies on each channel being within 0..255.
            val finalA = Math.round(blendedA * 255.0f) shl 24
            val rgb = (Math.round(finalR) shl 16) or finalA or (Math.round(finalG) shl 8)
            return Math.round(finalB) or rgb
        }

        @JvmStatic
        fun getMainComponent(): EventTracker? {
            // Any missing link in the chain gives null. The error is logged, but null is still
            // returned, so callers must handle it.
            val component = ComponentHolder.component?.eventTrackerProvider?.get()
            if (component == null) {
                Log.e("MainComponent", "MainComponent is not initialized")
            }
            return component
        }

        @JvmStatic
        fun firstOrDefault(collection: AbstractCollection<*>, defaultValue: String?): Any? {
            // The result is whatever the iterator yields first, so for unordered collections it
            // follows iteration order. An empty collection gives defaultValue.
            val iterator = collection.iterator()
            return if (iterator.hasNext()) iterator.next() else defaultValue
        }

        @JvmStatic
        fun jvmErasureOfClassifier(classifier: KClassifier?): KClass<*> {
            // A class is its own erasure. Any classifier that is neither a class nor a type
            // parameter, including null, throws.
            if (classifier is KClass<*>) {
                return classifier
            }
            if (classifier !is KTypeParameter) {
                throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
            }
            val upperBounds = classifier.upperBounds
            // Prefer a bound that is a class rather than an interface or annotation.
            val classBound = upperBounds.firstOrNull {
                val descriptor = (it as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor
                descriptor != null && descriptor.kind != ClassKind.INTERFACE && descriptor.kind != ClassKind.ANNOTATION_CLASS
            } ?: upperBounds.firstOrNull()
            // A type parameter with no bounds erases to Any. Interface-only bounds fall back to
            // the first one, so T : Comparable<T> gives Comparable. A bound that is itself a type
            // parameter recurses, so T : U with U : Number ends at Number.
            return if (classBound != null) jvmErasureOfType(classBound) else Any::class
        }

        @JvmStatic
        fun jvmErasureOfType(type: KType): KClass<*> {
            // A type with no classifier throws; otherwise jvmErasureOfClassifier does the work.
            return type.classifier?.let { jvmErasureOfClassifier(it) }
                ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $type")
        }

        @JvmStatic
        fun lastElement(iterable: Iterable<*>): Any? {
            // A list is checked for emptiness and then read through ListHelpers.elementFromEnd
            // with 1, without iterating. Any other iterable is walked to its end, and an empty one
            // makes the first next() throw NoSuchElementException.
            if (iterable is List<*>) {
                if (iterable.isEmpty()) {
                    throw NoSuchElementException()
                }
                return ListHelpers.elementFromEnd(1, iterable)
            }
            val iterator = iterable.iterator()
            var element: Any?
            do {
                element = iterator.next()
            } while (iterator.hasNext())
            return element
        }

        @JvmStatic
        fun onlyElement(list: ImmutableList<*>): Any? {
            var count = 0
            val iterator = list.listIterator(0)
            // An empty list makes this next() throw NoSuchElementException. A list with a single
            // element returns it at once.
            val first = iterator.next()
            if (!iterator.hasNext()) {
                return first
            }
            val builder = StringBuilder("expected one element but was: <")
            builder.append(first)
            // At most four more elements are listed after the first, followed by ", ..." if any
            // remain. For seven elements a to g the message is "expected one element but was: <a,
            // b, c, d, e, ...>".
            while (count < 4 && iterator.hasNext()) {
                builder.append(", ")
                builder.append(iterator.next())
                count++
            }
            if (iterator.hasNext()) {
                builder.append(", ...")
            }
            val message = builder.append('>')
            throw IllegalArgumentException(message.toString())
        }

        @JvmStatic
        fun getPoolingContainerListenerHolder(view: View): PoolingContainerListenerHolder {
            // The holder is created once and stored in the view's tag, so later calls for the same
            // view return the same instance. A tag of another type under this id makes the cast
            // throw.
            var holder = view.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerListenerHolder?
            if (holder == null) {
                holder = PoolingContainerListenerHolder()
                view.setTag(R.id.pooling_container_listener_holder_tag, holder)
            }
            return holder
        }

        // Replaces the "[arrow]" marker with a tinted arrow icon.
        @JvmStatic
        fun withArrowIcon(context: Context, text: String?, colorRes: Int): CharSequence {
            if (text == null) {
                return ""
            }
            // Null becomes an empty string. Text without the marker is returned as the same
            // String.
            if (!text.contains("[arrow]", false)) {
                return text
            }
            // Only the first occurrence is replaced, and the span covers the seven characters of
            // "[arrow]".
            val index = text.indexOf("[arrow]", 0, false)
            val drawable: Drawable? = context.getDrawable(R.drawable.ic_arrow)
            if (drawable != null) {
                // ImageSpan draws the drawable at its bounds, so they are set to its intrinsic
                // size. The tint uses the color resolved from colorRes.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.setTint(context.getColor(colorRes))
            }
            val string = SpannableString(text)
            // If the drawable cannot be loaded, the literal marker stays visible in the returned
            // text.
            if (drawable != null) {
                string.setSpan(ImageSpan(drawable, 1), index, index + 7, 33)
            }
            return string
        }

        @JvmStatic
        fun hasActiveBundle(list: List<UserBundleProduct>, cids: ArrayList<String>, strict: Boolean, otherCids: List<*>?): Boolean {
            for (bundle in list) {
                // A bundle with items matches when any item's cid is in cids. A bundle without
                // items matches only through CidMatcher against otherCids, and never when
                // otherCids is null.
                if (bundle.bundleItems.isNotEmpty()) {
                    val match = bundle.bundleItems.firstOrNull { newspaper: Newspaper -> cids.contains(newspaper.cid) }
                    if (match == null) {
                        continue
                    }
                } else if (otherCids == null || !CidMatcher.matches(cids, otherCids, strict)) {
                    continue
                }
                // A matching bundle must also be Active, and in strict mode its product must be
                // enabled. The first bundle passing both checks returns true; an empty list
                // returns false.
                if (bundle.status == SubscriptionStatus.Active && (!strict || bundle.bundleProduct.enabled)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun hideKeyboard(view: View?) {
            if (view != null) {
                val context: Context? = view.context
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE. A null view,
                // context or manager makes the call do nothing.
                val systemService = context?.getSystemService("input_method")
                val manager = systemService as? InputMethodManager
                manager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // Checks the first code points for control characters other than whitespace.
        @JvmStatic
        fun isProbablyUtf8(buffer: DataBuffer): Boolean {
            try {
                val prefix = DataBuffer()
                val byteCount = buffer.size
                // copyTo reads without consuming buffer, so the caller's data is untouched. At
                // most 64 bytes are inspected, and at most 16 code points within them.
                buffer.copyTo(prefix, 0L, if (byteCount > 64L) 64L else byteCount)
                for (i in 0 until 16) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                // A multibyte sequence cut off by the 64-byte limit or by the end of the data
                // throws EOFException, which counts as not UTF-8. An empty buffer returns true.
                return false
            }
        }
    }

    /**
     * Characters are consumed one at a time into buffer, which holds values not yet packed. The
     * loop stops at the end of the message or when the look-ahead picks another mode.
     * handleEndOfData then packs whatever is left.
     */
    override fun encode(context: EncoderState) {
        val buffer = StringBuilder()
        while (context.hasMoreCharacters()) {
            val c = context.currentChar()
            // position is advanced before hasMoreCharacters is checked, so that check tells
            // whether c was the last character.
            context.position++
            var lastCharSize = encodeChar(c, buffer)
            // Each full triplet in buffer becomes two codewords: 7 buffered values hold 2
            // triplets, which make 4 codewords. available is the room left in the symbol chosen
            // for that total.
            val unwritten = buffer.length / 3 shl 1
            val curCodewordCount = context.codewords.length + unwritten
            context.updateSymbolInfo(curCodewordCount)
            val available = context.symbolInfo.dataCapacity - curCodewordCount
            if (!context.hasMoreCharacters()) {
                // Step back over characters that do not fit the remaining space.
                val removed = StringBuilder()
                // At the end, a remainder of two values is kept only when exactly two codewords
                // remain. Otherwise the last character's values are cut from buffer and position
                // moves back so the character counts as unread. encodeChar then writes into
                // removed, which is never read, only to measure lastCharSize.
                if (buffer.length % 3 == 2 && (available < 2 || available > 2)) {
                    val length = buffer.length
                    buffer.delete(length - lastCharSize, length)
                    context.position--
                    lastCharSize = encodeChar(context.currentChar(), removed)
                    // symbolInfo was chosen for a codeword count that no longer holds.
                    context.symbolInfo = null
                }
                // A remainder of one value is kept only when the character used at most three
                // values and exactly one codeword remains. Otherwise characters keep being taken
                // back.
                while (buffer.length % 3 == 1 && (lastCharSize <= 3 && available != 1 || lastCharSize > 3)) {
                    val length = buffer.length
                    buffer.delete(length - lastCharSize, length)
                    context.position--
                    lastCharSize = encodeChar(context.currentChar(), removed)
                    context.symbolInfo = null
                }
                break
            }
            // A mode switch is checked only at a triplet boundary, so no partly filled triplet is
            // left behind.
            if (buffer.length % 3 == 0 &&
                HighLevelEncoding.lookAheadTest(context.position, getEncodingMode(), context.message) != getEncodingMode()) {
                context.newEncoding = 0
                break
            }
        }
        // This runs after either exit, so buffered values are always flushed.
        handleEndOfData(context, buffer)
    }

    @Throws(RemoteException::class)
    override fun d(client: a_2.e_2, result: Any?) {
        // client and result are cast to their expected types, and any other type throws
        // ClassCastException.
        val serviceClient = client as AppSetServiceClient
        val source = result as TaskCompletionSource<*>
        val service = serviceClient.service as AppSetServiceProxy
        val request: Parcelable = zza(null, null)
        // The completion source is passed to an AppSetIdCallback. That callback travels in the
        // request as a binder, so the remote side can call back into it.
        val callback = AppSetIdCallback(source)
        val data = Parcel.obtain()
        // The parcel is written in a fixed order: the interface token, then 1 and the request's
        // fields, then the callback binder.
        data.writeInterfaceToken(service.descriptor)
        val parcelVersion = ParcelHelper.version
        data.writeInt(1)
        request.writeToParcel(data, 0)
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            // Transaction code 1 with flags 0 is a synchronous two-way call. readException
            // rethrows any exception the remote side wrote into the reply.
            service.remote.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            // Both parcels are recycled whether or not the call throws.
            data.recycle()
            reply.recycle()
        }
    }

    // Maps a character to its values, returning how many were appended.
    open fun encodeChar(c: Char, builder: StringBuilder): Int {
        // Every value produced is below 40. Space gives 3, '0' gives 4 and 'A' gives 14 (65 - 51),
        // each as a single value. Other ASCII gets a prefix of 0, 1 or 2 followed by an offset:
        // '!' gives 1 then 0, and 'a' gives 2 then 1.
        if (c == ' ') {
            builder.append('\u0003')
            return 1
        }
        if (c >= '0' && c <= '9') {
            builder.append(c - 44)
            return 1
        }
        if (c >= 'A' && c <= 'Z') {
            builder.append(c - 51)
            return 1
        }
        if (c < ' ') {
            builder.append('\u0000')
            builder.append(c)
            return 2
        }
        if (c >= '!' && c <= '/') {
            builder.append('\u0001')
            builder.append(c - 33)
            return 2
        }
        if (c >= ':' && c <= '@') {
            builder.append('\u0001')
            builder.append(c - 43)
            return 2
        }
        if (c >= '[' && c <= '_') {
            builder.append('\u0001')
            builder.append(c - 69)
            return 2
        }
        if (c >= '`' && c <= '\u007f') {
            builder.append('\u0002')
            builder.append(c - 96)
            return 2
        }
        // Characters from 128 upward get 1 and 30, followed by the encoding of c - 128. So 'É'
        // (201) becomes 1, 30, 22 and returns 3. Characters at 256 or above recurse again, adding
        // 2 more each time.
        builder.append("\u0001\u001e")
        return encodeChar(c - 128, builder) + 2
    }

    /**
     * encode compares this number with the look-ahead result to decide whether to stay in the
     * loop.
     */
    open fun getEncodingMode(): Int {
        return 1
    }

    open fun handleEndOfData(context: EncoderState, buffer: StringBuilder) {
        val unwritten = buffer.length / 3 shl 1
        val rest = buffer.length % 3
        val curCodewordCount = context.codewords.length + unwritten
        context.updateSymbolInfo(curCodewordCount)
        val available = context.symbolInfo.dataCapacity - curCodewordCount
        // A remainder of two values is padded with 0 to a full triplet, so those 2 values become 2
        // codewords.
        if (rest == 2) {
            buffer.append('\u0000')
            while (buffer.length >= 3) {
                writeEncodedTriplet(context, buffer)
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe')
            }
        } else if (available == 1 && rest == 1) {
            while (buffer.length >= 3) {
                writeEncodedTriplet(context, buffer)
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe')
            }
            context.position--
        } else {
            // A remainder of one with any other room left is not expected after encode's
            // backtracking, and it throws.
            if (rest != 0) {
                throw IllegalStateException("Unexpected case. Please report!")
            }
            while (buffer.length >= 3) {
                writeEncodedTriplet(context, buffer)
            }
            // Codeword 254 follows the whole triplets when room is left or input remains.
            if (available > 0 || context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe')
            }
        }
        // newEncoding is set to 0 on every path.
        context.newEncoding = 0
    }

    /**
     * kind picks the source: 17 to 20 each have their own branch. Every other kind, including 6
     * from the secondary constructor, takes the else branch.
     */
    override fun zza(): Any? = when (kind) {
        17 -> {
            val flags = ConfigFlags.flags
            (ec_2.c.b.b as fc_2).zzb()
        }
        18 -> {
            val flags = ConfigFlags.flags
            pb_2.c.get().zzX().toInt()
        }
        19 -> {
            val flags = ConfigFlags.flags
            pb_2.c.get().zzb()
        }
        20 -> (vd_2.c.b.b as wd_2).zza()
        else -> {
            val flags = ConfigFlags.flags
            pb_2.c.get().zzap()
        }
    }
}
