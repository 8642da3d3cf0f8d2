/*
 * Gathers unrelated helpers in one class. An instance serves as a file encoder that writes
 * ByteBuffers to disk, as a disk cache that stores nothing, as a crash-event sink, and as a value
 * source picked by type. The companion holds static helpers: pointer-event tests over packed
 * offsets and sizes, argument and ad-session checks, array slot edits, coroutine continuation
 * builders, resolver-context builders and serialization failure reporting. The onboarding calls
 * each build a RestRequest on the "onboarding" path. Writes target the active service and reads
 * target the given one, and both fall back to ServiceDefaults.defaultService().
 */
package app.factory

import io.reactivex.Completable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import app.callbacks.LambdaAdapter
import com.bumptech.glide.load.engine.cache.DiskCache.Writer as CacheWriter
import app.layout.ServiceDefaults
import c40.ArrayCopy
import ch.LanguageInfo
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.vb_2
import com.google.android.gms.internal.measurement.wb_2
import com.google.android.gms.internal.measurement.yd_2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import d0.KeyIndexedItems
import db.SessionListener
import q00.r_2 as AsyncResult
import e10.r_2 as MappedSingle
import kotlin.jvm.functions.Function2 as TwoArgFunction
import f1.Offsets
import f1.Sizes
import g30.AnnotationsLazyInit
import g30.ContextLazyInit
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaTypeParameterResolver as DeclarationTypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext as HContextClassProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import jl.Country
import jl.OwnerType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameterListOwner as SettingsAllViewModel
import kotlinx.serialization.MissingFieldException
import app.model.CompletionStatus
import app.model.StatusParser
import kotlinx.serialization.descriptors.SerialDescriptor as GeneratedDescriptor
import o0.SnapshotDefaults
import o1.u_2 as PointerChange
import o1.PointerTypes
import qi.EventLogger
import kotlin.LazyThreadSafetyMode as ThreadSafetyMode
import r50.CrashReporter
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as ServiceTextListener
import kotlin.coroutines.Continuation as Continuation2
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations as AnnotationSet
import com.bumptech.glide.util.ByteBufferUtil as ByteBufferFiles
import w10.CreatedCoroutine
import w10.RestrictedCreatedCoroutine
import w10.RestrictedWrappedContinuation
import w10.WrappedContinuation
import x10.BaseContinuation
import x10.InterceptableContinuation
import app.measurement.AnalyticsEvents
import app.measurement.ConfigFlags
import app.Components
import com.bumptech.glide.load.Key as CacheKey
import com.bumptech.glide.load.Options as EncodeOptions
import com.bumptech.glide.load.Encoder as FileEncoder

/**
 * type is fixed at construction and only getValue reads it. The cache, encoder, session and crash
 * overrides behave the same for every type.
 */
open class CommonUtils(@JvmField val type: Int) : SessionListener, FileEncoder<Any>, com.bumptech.glide.load.engine.cache.DiskCache, EventLogger, CrashReporter, AnalyticsEvents {

    override fun onSessionEvent(i: Int) {}

    /**
     * The disk-cache side keeps nothing. get always returns null, so every lookup misses, and put,
     * delete and clear do nothing, so the writer passed to put is never called.
     */
    override fun get(key: CacheKey): File? {
        return null
    }

    /**
     * data must be a ByteBuffer; any other object fails the cast with ClassCastException instead
     * of returning false. Returns true once ByteBufferUtil.toFile returns, and false when it
     * throws IOException. That failure is logged only if debug logging is on for the
     * ByteBufferEncoder tag.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val byteBuffer = data as ByteBuffer
        var written: Boolean
        try {
            ByteBufferFiles.toFile(byteBuffer, file)
            written = true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            written = false
        }
        return written
    }

    override fun put(key: CacheKey, writer: CacheWriter) {}

    override fun delete(key: CacheKey) {}

    override fun clear() {}

    /**
     * The bundle is never forwarded. The call at most writes one debug line, and only when that
     * tag's debug logging is enabled.
     */
    override fun logCrashEvent(bundle: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * The reader's onboarding status on [service] (the default service when null), or on the account
     * [from] names; UNKNOWN when it can't be had.
     */
    fun requestOnboardingStatus(service: Service? = null, from: String? = null): AsyncResult<CompletionStatus> =
        fetchOnboardingStatus(this, service, from, 0)

    open fun update(info: LanguageInfo, first: Float, second: Float) {
        throw NullPointerException()
    }

    /**
     * Picks the source by type: 19 to 22 each read a fixed holder, with 20 and 22 converting their
     * result to Int. Any other type reads the default holder cast to wb_2, which throws
     * ClassCastException if that holder is of another type.
     */
    override fun getValue(): Any {
        val flags = ConfigFlags.flags
        return when (type) {
            19 -> yd_2.c.get().zzd()
            20 -> pb_2.c.get().zzY().toInt()
            21 -> pb_2.c.get().zzv()
            22 -> pb_2.c.get().zzn().toInt()
            else -> (vb_2.c.b.b as wb_2).zzb()
        }
    }

    companion object {
        @JvmField
        var initialized: Boolean = false

        /**
         * The app has not had its first foreground session yet: BaseActivity writes "app_first_run"
         * when the first one starts.
         */
        @JvmStatic
        val firstRun: Boolean
            get() = !app.DraviNoApp.getExistingInstance().userSettings.mainPrefs.getBoolean("app_first_run", false)

        /** Fails with [message] when [value] is null (AppStartup's context check). */
        @JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) throw NullPointerException(message)
        }

        /**
         * size packs the width in its high 32 bits and the height in its low 32. The pointer is
         * out when a coordinate is below 0 or past that edge, and a point exactly on an edge
         * counts as inside. Example: size (100 shl 32) or 50 with the pointer at (120, 10) gives
         * 120 > 100, so true.
         */
        @JvmStatic
        fun isOutOfBounds(change: PointerChange, size: Long): Boolean {
            val position = change.position
            val x = Offsets.x(position)
            val y = Offsets.y(position)
            return x < 0.0f || x > (size shr 32).toInt() || y < 0.0f || y > (size and 0xffffffffL).toInt()
        }

        // Touch pointers are also tested against the bounds widened by the given padding.
        @JvmStatic
        fun isOutOfBoundsWithPadding(change: PointerChange, size: Long, extendedTouchPadding: Long): Boolean {
            val pointerType = change.type
            // Pointers of any other type ignore the padding and get the plain bounds test.
            if (!PointerTypes.sameType(pointerType, 1)) {
                return isOutOfBounds(change, size)
            }
            val position = change.position
            val x = Offsets.x(position)
            val y = Offsets.y(position)
            // Padding widens each side by its own width or height. With width 100 and padding
            // width 10, x from -10 to 110 counts as inside.
            val left = -Sizes.width(extendedTouchPadding)
            val right = Sizes.width(extendedTouchPadding) + (size shr 32).toInt()
            val top = -Sizes.height(extendedTouchPadding)
            val bottom = Sizes.height(extendedTouchPadding) + (size and 0xffffffffL).toInt()
            // Edges stay inclusive as in isOutOfBounds, so a point exactly on the widened edge is
            // not out.
            return if (!(x < left) && !(x > right) && !(y < top) && !(y > bottom)) false else true
        }

        /**
         * Each call returns a new, independent snapshot-backed state that starts at value.
         */
        @JvmStatic
        fun createFloatState(value: Float): MutableFloatState {
            val defaults = SnapshotDefaults.defaultValue
            return androidx.compose.runtime.mutableFloatStateOf(value)
        }

        /**
         * Returns position minus previousPosition as a packed offset. A consumed change reports
         * Offsets.ZERO unless ignoreConsumed is true. Example: (30, 40) after (10, 40) gives (20,
         * 0).
         */
        @JvmStatic
        fun positionChange(change: PointerChange, ignoreConsumed: Boolean): Long {
            val previousPosition = change.previousPosition
            val offset = Offsets.minus(change.position, previousPosition)
            return if (!ignoreConsumed && change.isConsumed()) Offsets.ZERO else offset
        }

        /**
         * Posts the JSON body {"status": value} to the onboarding path of the active service, or
         * of the default one when none is active. Completes when the post does and drops the
         * reply.
         */
        @JvmStatic
        fun updateOnboardingStatus(status: CompletionStatus): Completable {
            val service = Components.component().serviceManager().activeService
            val target = service ?: ServiceDefaults.defaultService()
            val json = JsonObject()
            json.addProperty("status", status.value)
            val request = RestRequest(target, "onboarding")
            request.body = json.toString()
            return request.post().toCompletable()
        }

        /** Sends the reader's onboarding status to the active service; gives the service's answer. */
        @JvmStatic
        fun sendOnboardingStatus(status: CompletionStatus): io.reactivex.Single<JsonElement> {
            // The request is built exactly as in updateOnboardingStatus; only the returned type
            // differs.
            val service = Components.component().serviceManager().activeService
            val target = service ?: ServiceDefaults.defaultService()
            val json = JsonObject()
            json.addProperty("status", status.value)
            val request = RestRequest(target, "onboarding")
            request.body = json.toString()
            return request.post()
        }

        /**
         * Always throws. Bit i of goldenMask marks element i as required, and bit i of seen marks
         * it as decoded, so the inverse of seen masked with goldenMask leaves the required fields
         * that never arrived. Example: seen 0b101 and goldenMask 0b111 leave 0b010, so only
         * element 1 is named. Bits are scanned lowest first, so the names keep descriptor order.
         */
        @JvmStatic
        fun throwMissingFieldException(seen: Int, goldenMask: Int, descriptor: GeneratedDescriptor) {
            val missingFields = ArrayList<String>()
            var missingBits = seen.inv() and goldenMask
            for (i in 0 until 32) {
                if ((missingBits and 1) != 0) {
                    missingFields.add(descriptor.getElementName(i))
                }
                missingBits = missingBits ushr 1
            }
            val serialName = descriptor.serialName
            // Exactly one missing name gets the singular message; any other count uses the plural
            // form with the list printed in brackets.
            val message = if (missingFields.size == 1)
                "Field '" + missingFields[0] + "' is required for type with serial name '" + serialName +
                    "', but it was missing"
            else
                "Fields " + missingFields + " are required for type with serial name '" + serialName +
                    "', but they were missing"
            throw MissingFieldException(missingFields, message, null)
        }

        // Converts a long read as unsigned into a double.
        @JvmStatic
        fun unsignedToDouble(value: Long): Double {
            // Splits the value so each conversion is exact. The top 53 bits fit a double's
            // mantissa, multiplying by 2048 restores their place, and only the final add with the
            // low 11 bits rounds. Example: -1L, read as 2^64 - 1, gives about
            // 1.8446744073709552E19 instead of -1.0.
            return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
        }

        /**
         * Runs block at once with receiver and a wrapper around completion, without going through
         * any interceptor. The restricted wrapper is chosen when completion's context is
         * EmptyCoroutineContext. Returns whatever block returns, which may be the suspension
         * marker instead of a result.
         */
        @JvmStatic
        fun startUnintercepted(
            block: TwoArgFunction<Any?, Any?, Any?>,
            receiver: Any?,
            completion: Continuation2<Any?>
        ): Any? {
            val context = completion.context
            val wrapped = if (context === EmptyContext) {
                RestrictedWrappedContinuation(completion)
            } else {
                WrappedContinuation(completion, context)
            }
            return block.invoke(receiver, wrapped)
        }

        /**
         * Maps a zero-based index to its value in 1..3: index 0 gives 1 and index 2 gives 3. Any
         * index outside 0..2 falls back to 1.
         */
        @JvmStatic
        fun fromIndex(index: Int): Int {
            val values = intArrayOf(1, 2, 3)
            for (i in 0 until 3) {
                val value = values[i]
                val position = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (position == index) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun checkArgumentNotNull(obj: Any?, message: String?) {
            if (obj == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkArgumentNotEmpty(value: String?, message: String?) {
            // TextUtils.isEmpty treats null and a zero-length string alike, so both throw with
            // message.
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * started is checked before finished, so a session that never started reports that error
         * even if it is also marked finished.
         */
        @JvmStatic
        fun checkStarted(adSession: Country) {
            if (!adSession.started) {
                throw IllegalStateException("AdSession is not started")
            }
            checkNotFinished(adSession)
        }

        /**
         * Returns a new array two slots longer than array, with key at index and value at index +
         * 1. The ArrayCopy calls fill the remaining slots from array.
         */
        @JvmStatic
        fun insertEntryAtIndex(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size + 2)
            ArrayCopy.copyRangeDefault(array, 0, result, index, 6)
            ArrayCopy.copyRange(array, index + 2, result, index, array.size)
            result[index] = key
            result[index + 1] = value
            return result
        }

        /**
         * Returns a new array two slots shorter than array. The ArrayCopy calls fill it from the
         * slots of array around index.
         */
        @JvmStatic
        fun removeEntryAtIndex(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 2)
            ArrayCopy.copyRangeDefault(array, 0, result, index, 6)
            ArrayCopy.copyRange(array, index, result, index + 2, array.size)
            return result
        }

        /**
         * Same as removeEntryAtIndex, except one slot goes, so the result is one shorter.
         */
        @JvmStatic
        fun removeNodeAtIndex(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 1)
            ArrayCopy.copyRangeDefault(array, 0, result, index, 6)
            ArrayCopy.copyRange(array, index, result, index + 1, array.size)
            return result
        }

        @JvmStatic
        fun checkNotFinished(adSession: Country) {
            if (adSession.finished) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        /**
         * True only for the event where an unconsumed pointer goes from released to pressed. Later
         * events while it is held give false, because previousPressed is then true.
         */
        @JvmStatic
        fun changedToDown(change: PointerChange): Boolean {
            return !change.isConsumed() && !change.previousPressed && change.pressed
        }

        @JvmStatic
        fun changedToUp(change: PointerChange): Boolean {
            // The release counterpart: pressed before, not pressed now, and not consumed.
            return !change.isConsumed() && change.previousPressed && !change.pressed
        }

        @JvmStatic
        fun changedToUpIgnoreConsumed(change: PointerChange): Boolean {
            // Reports the release even after another handler consumed the change.
            return change.previousPressed && !change.pressed
        }

        /**
         * Derives a context for declarations inside containingDeclaration that shares
         * context.components. Bit 1 of mask (value 2) drops typeParameterOwner, so the parent's
         * resolver is reused.
         */
        @JvmStatic
        fun childContext(
            context: HContextClassProvider,
            containingDeclaration: ServiceTextListener,
            typeParameterOwner: SettingsAllViewModel?,
            mask: Int
        ): HContextClassProvider {
            var owner = typeParameterOwner
            if ((mask and 2) != 0) {
                owner = null
            }
            // LazyThreadSafetyMode.NONE computes the value on first read without locking, so that
            // first read must not happen from several threads at once.
            val lazyValue = lazy(ThreadSafetyMode.NONE, ContextLazyInit(context, containingDeclaration))
            // With an owner, a new resolver handles its type parameters. Without one, lookups go
            // to the parent context's resolver.
            val resolver: TypeParameterResolver = if (owner != null) {
                DeclarationTypeParameterResolver(context, containingDeclaration, owner, 0)
            } else {
                context.typeParameterResolver
            }
            return HContextClassProvider(context.components, resolver, lazyValue)
        }

        /**
         * Empty additionalAnnotations return the very same context. Otherwise a new context keeps
         * components and resolver and swaps in a lazy value built from the old context and the
         * extra annotations.
         */
        @JvmStatic
        fun withAdditionalAnnotations(
            context: HContextClassProvider,
            additionalAnnotations: AnnotationSet
        ): HContextClassProvider {
            var result = context
            if (!additionalAnnotations.isEmpty()) {
                val lazyValue = lazy(
                    ThreadSafetyMode.NONE,
                    AnnotationsLazyInit(0, result, additionalAnnotations)
                )
                val components = result.components
                val resolver = result.typeParameterResolver
                result = HContextClassProvider(components, resolver, lazyValue)
            }
            return result
        }

        /**
         * Builds a continuation without running it. A block that is a BaseContinuation creates its
         * own through create. Any other block is wrapped, using the restricted form when
         * completion's context is EmptyCoroutineContext.
         */
        @JvmStatic
        fun createUnintercepted(
            block: TwoArgFunction<Any?, Any?, Any?>,
            receiver: Any?,
            completion: Continuation2<Any?>
        ): Continuation2<*> {
            val continuation: Continuation2<*>
            if (block is BaseContinuation) {
                continuation = block.create(receiver, completion)
            } else {
                val context = completion.context
                continuation = if (context === EmptyContext) {
                    RestrictedCreatedCoroutine(block, receiver, completion)
                } else {
                    CreatedCoroutine(completion, context, block, receiver)
                }
            }
            return continuation
        }

        @JvmStatic
        fun checkNativeImpressionOwner(adSession: Country) {
            val sessionContext = adSession.sessionContext
            // Passes only when the session context names NATIVE as impression owner. The cast
            // throws ClassCastException if impressionOwner is not an OwnerType.
            if (OwnerType.NATIVE !== sessionContext.impressionOwner as OwnerType) {
                throw IllegalStateException("Impression event is not expected from the Native AdSession")
            }
        }

        /**
         * Checks the cached position first: if the key still sits at lastKnownIndex, it returns
         * without searching, and otherwise it asks indexOf. A null key, empty items or a key no
         * longer present give back lastKnownIndex. Example: a key moved from 3 to 5 gives 5, and a
         * removed key gives 3.
         */
        @JvmStatic
        fun findIndexByKey(items: KeyIndexedItems, key: Any?, lastKnownIndex: Int): Int {
            if (key != null && items.itemCount() != 0) {
                // The bound check keeps keyAt from reading past the end after the items shrank.
                if (lastKnownIndex < items.itemCount() && key == items.keyAt(lastKnownIndex)) {
                    return lastKnownIndex
                }
                val index = items.indexOf(key)
                if (index != -1) {
                    return index
                }
            }
            return lastKnownIndex
        }

        // Bits 0 and 1 of the mask select the defaults for the service and the parameter.
        @JvmStatic
        fun fetchOnboardingStatus(
            owner: CommonUtils?,
            service: Service?,
            parameter: String?,
            mask: Int
        ): AsyncResult<CompletionStatus> {
            // requestOnboardingStatus passes mask 0, so its arguments are used as given. A null
            // service still reaches the default through the fallback below.
            var selected = service
            if ((mask and 1) != 0) {
                selected = ServiceDefaults.defaultService()
            }
            val requestParameter = if ((mask and 2) != 0) null else parameter
            val target = selected ?: ServiceDefaults.defaultService()
            val request = RestRequest(target, "onboarding")
            request.parameter = requestParameter
            val call = request.get()
            val adapter = LambdaAdapter(StatusParser, 13)
            return MappedSingle(call, adapter).o(n10.a_2.c).j(CompletionStatus.UNKNOWN) as AsyncResult<CompletionStatus>
        }

        /**
         * Returns the 5-bit slot (0 to 31) of index at the given shift. Example: index 1000 gives
         * 8 at shift 0 and 31 at shift 5.
         */
        @JvmStatic
        fun indexSegment(index: Int, shift: Int): Int {
            return index shr shift and 0x1f
        }

        /**
         * Returns the interceptor's continuation when there is one, and otherwise the continuation
         * itself, so callers can resume the result either way.
         */
        @JvmStatic
        fun intercepted(continuation: Continuation2<*>): Continuation2<*> {
            var result = continuation
            val impl = continuation as? InterceptableContinuation
            if (impl != null) {
                val interceptedContinuation = impl.intercepted()
                if (interceptedContinuation != null) {
                    result = interceptedContinuation
                }
            }
            return result
        }

        @JvmStatic
        fun invalidApplier() {
            // Always throws; this method never returns normally.
            throw IllegalStateException("Invalid applier".toString())
        }
    }
}
