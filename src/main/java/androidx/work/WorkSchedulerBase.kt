/*
 * Declares abstract hooks for a subclass to supply, plus helpers that delegate to them. Metadata
 * decoding checks the input buffer and skips decode-only inputs before calling
 * decodeMetadataBuffer. mapAll applies transform to each element in order, and subscribe wraps
 * subscribeInternal with RxJava error handling. dispatchResult maps status codes to the result or
 * completion callbacks. enqueue casts the instance itself to WorkManagerImpl, so it only works on
 * that subclass.
 */
package androidx.work

import io.reactivex.plugins.RxJavaPlugins
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import app.layout4.Article
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataInputBuffer
import com.google.android.exoplayer2.util.Assertions
import app.social.Comment
import descriptors.Member
import dispatch.Dispatcher
import io.reactivex.MaybeObserver
import io.reactivex.internal.functions.ObjectHelper
import output.OutputSink
import params.ParamSet
import serialization.FlowHandle
import serialization.SourceHandle
import serialization.ValueHolder
import streams.StreamHandle
import java.nio.ByteBuffer
import kotlin.reflect.KClass

abstract class WorkSchedulerBase(
    z: Boolean
) {

    constructor() : this(false)

    abstract fun attachListener(p1: Member)

    abstract fun applyParameters(p1: Float, p2: Long, p3: ParamSet)

    abstract fun bindPair(p1: Member, p2: Member)

    fun decodeMetadata(input: MetadataInputBuffer): Metadata? {
        val inputBuffer = input.data!!
        // Decoding requires the buffer to be at position 0 and backed by an array with offset 0.
        Assertions.checkArgument(
            inputBuffer.position() == 0 && inputBuffer.hasArray() && inputBuffer.arrayOffset() == 0
        )
        // Decode-only inputs return null without calling decodeMetadataBuffer.
        return if (input.isDecodeOnly) {
            null
        } else {
            decodeMetadataBuffer(input, inputBuffer)
        }
    }

    abstract fun decodeMetadataBuffer(
        input: MetadataInputBuffer, buffer: ByteBuffer
    ): Metadata

    abstract fun prepareOutput(output: OutputSink)

    fun enqueue(workRequest: WorkRequest) {
        val requests = listOf(workRequest)
        val workManager = this as WorkManagerImpl
        if (requests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        // Wraps the single request in a continuation with no name and the KEEP policy, then
        // enqueues it.
        WorkContinuationImpl(workManager, null, ExistingWorkPolicy.KEEP, requests).enqueue()
    }

    abstract fun observeFlow(clazz: KClass<*>, vectors: List<*>): FlowHandle

    abstract fun getCompletionCallback(): Function0<Any?>

    abstract fun getResultCallback(): Function1<Any?, Any?>

    abstract fun createByName(name: String, kClass: KClass<*>): SourceHandle

    open fun onReset() {}

    open fun onComment(v: Article?, comment: Comment) {}

    open fun onSessionChanged(sender: Article?, z: Boolean, z1: Boolean) {}

    abstract fun createInstance(kClass: KClass<*>, any: Any?): ValueHolder

    fun dispatchResult(i: Int) {
        // -2 passes true and -1 passes false to the result callback, 1 runs the completion
        // callback, and any other code is ignored.
        when (i) {
            -2 -> getResultCallback().invoke(true)
            -1 -> getResultCallback().invoke(false)
            1 -> getCompletionCallback().invoke()
        }
    }

    open fun attachMembers(member: Member, ls: Collection<*>?) {
        // The default forwards the collection, which may be null, directly to the member.
        member.setOverriddenMembers(ls)
    }

    fun connect(first: Member, second: Member) {
        bindPair(first, second)
    }

    abstract fun createSession(dispatcher: Dispatcher): StreamHandle

    abstract fun transform(event: Any?): Any?

    fun mapAll(froms: List<*>): ArrayList<Any?> {
        // The list is presized to the input size and keeps input order; for example, [a, b]
        // becomes [transform(a), transform(b)].
        return ArrayList<Any?>(froms.size).apply {
            for (event in froms) {
                add(transform(event))
            }
        }
    }

    fun subscribe(observer: MaybeObserver<*>) {
        // A null observer fails with a NullPointerException before subscribeInternal runs.
        ObjectHelper.requireNonNull(observer, "observer is null")
        // NullPointerExceptions pass through unchanged. Any other throwable is reported to
        // RxJavaPlugins.onError and rethrown as a NullPointerException with that throwable as its
        // cause.
        try {
            subscribeInternal(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            RxJavaPlugins.onError(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
    }

    abstract fun subscribeInternal(observer: MaybeObserver<*>)
}
