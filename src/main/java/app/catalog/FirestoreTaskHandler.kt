/*
 * Adapts several callback interfaces through one integer type chosen at construction, and apply
 * picks its branch from that type. For types 1, 3 and 6 it returns a delegated value, encoded
 * bytes or a unit value, and for any other type it returns an empty result. then passes a
 * successful Void task through and turns failures into FirebaseFirestoreException. The remaining
 * overrides either forward their argument or return a constant.
 */
package app.catalog

import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.google.android.gms.internal.play_billing.f4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.storage.b0_2
import com.google.firebase.storage.k_2
import com.google.firebase.storage.y_2
import extractor.Extractor
import extractor.ExtractorsFactory
import extractor.DefaultExtractor
import firestoreutil.StatusErrors
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import java.io.ByteArrayOutputStream
import java.io.IOException
import basics.UnitValue
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import results.EmptyResult

class FirestoreTaskHandler(@JvmField val type: Int) : ExtractorsFactory,
    androidx.arch.core.util.Function<Any, Any>, com.google.common.base.Function<Any, Any>, b0_2.a_2, androidx.media3.common.util.ListenerSet.Event<Any>,
    reactive.Function, exometadata.Id3Decoder.FramePredicate, metadata.Id3Decoder.FramePredicate,
    exoutil.ListenerSet.Event<Any>, Continuation<Void, Void> {

    /**
     * Pins type to 5; the index, time and event are dropped.
     */
    constructor(index: Int, time: Long, eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) : this(5)

    /**
     * The type comes from the third argument; eventTime and index are dropped.
     */
    constructor(eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime, index: Int, type: Int) : this(type)

    companion object {
        @JvmStatic
        fun generatedFunctionSignature(value: Int, first: Int, second: Int): Int {
            // Int addition wraps on overflow.
            return f4_2.Q(value) + first + second
        }

        @JvmStatic
        fun generatedFunctionSuspend(
            owner: Class<*>,
            name: String?,
            signature: String?,
            flags: Int,
            factory: kotlin.jvm.internal.h0_2
        ) = factory.e(kotlin.jvm.internal.PropertyReference1Impl(owner, name, signature, flags))
    }

    override fun apply(any: Any?): Any {
        // Only 1, 3 and 6 have branches; every other type, including 5, returns
        // EmptyResult.INSTANCE.
        val handlerType = this.type
        if (handlerType == 1) {
            return u2_2.w(any as y4_2)
        }
        if (handlerType == 3) {
            val event = any as MessagingClientEventExtension
            val encoder = com.google.firebase.messaging.z_2.a
            val byteArrayOutputStream = ByteArrayOutputStream()
            // An IOException is swallowed, so the bytes written before it are returned.
            try {
                encoder.encode(byteArrayOutputStream, event)
            } catch (e: IOException) {
            }
            return byteArrayOutputStream.toByteArray()
        }
        if (handlerType == 6) {
            return UnitValue.INSTANCE
        }
        return EmptyResult.INSTANCE
    }

    override fun invoke(obj: Any) {
    }

    /**
     * Both branches return false, so every type rejects every frame.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        return when (this.type) {
            7 -> false
            else -> false
        }
    }

    override fun createExtractors(): Array<Extractor> {
        // Each call returns a new DefaultExtractor.
        return arrayOf<Extractor>(DefaultExtractor())
    }

    /**
     * The snapshot is forwarded to obj after it is cast to k_2.
     */
    override fun g(obj: Any, snapshot: y_2.a_2) {
        (obj as k_2).a(snapshot)
    }

    override fun then(task: Task<Void>): Void? {
        if (task.isSuccessful) {
            // For a Void task the result is null, so success passes null on.
            return task.result
        }
        var exception = task.exception
        // gRPC status errors are turned into Firestore exceptions
        if (exception is StatusException) {
            // Both gRPC status exception types carry a status that is mapped into a Firestore
            // exception before the type check below.
            exception = StatusErrors.exceptionFromStatus(exception.status)
        } else if (exception is StatusRuntimeException) {
            exception = StatusErrors.exceptionFromStatus(exception.status)
        }
        // A Firestore exception is rethrown unchanged; any other exception is wrapped with code
        // UNKNOWN, keeping its message and using itself as the cause.
        if (exception is FirebaseFirestoreException) {
            throw exception
        }
        throw FirebaseFirestoreException(
            exception!!.message!!,
            FirebaseFirestoreException.Code.UNKNOWN,
            exception
        )
    }
}
