// The vendored helpers below reach library internals (LifecycleCoroutineScopeImpl) as the compiled code did.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")
package omid.util

import collections.SingletonList
import java.io.Closeable as CloseableSource
import android.text.Layout
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.k_2
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import b8.b_2
import com.google.android.gms.internal.measurement.pb_2
import d50.DispatchedContinuation
import d50.ThreadContextKt
import caldavo.RxUrlModelLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import h60.FallbackSource
import i60.HexChars
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.AbstractCollection
import kotlin.reflect.jvm.internal.impl.name.FqName
import u1.Capability
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized
import unnamed.ComponentFactory
import kotlin.coroutines.Continuation
import vd.CueStyle
import app.measurement.ConfigFlags
import app.measurement.Supplier as MeasurementSupplier
import y40.CoroutineContextKt
import y40.DispatchedTask
import kotlinx.coroutines.Dispatchers

/**
 * A Glide model loader factory that hands out a fresh RxUrlModelLoader on each build and has
 * nothing to release in teardown; the companion holds standalone static helpers.
 */
class OmidUtils : ModelLoaderFactory<caldavo.RxUrlLoadModel, java.io.InputStream>, Capability, MeasurementSupplier {

	override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<caldavo.RxUrlLoadModel, java.io.InputStream> {
		return RxUrlModelLoader()
	}

	override fun teardown() {}

	override fun zza(): Any? {
		val flags: List<*> = ConfigFlags.flags
		return pb_2.c.get().zzas()
	}

	companion object {
		@JvmField
		var platformHandler: io.flutter.plugin.platform.h? = null

		@JvmField
		var instance: OmidUtils? = null

		@JvmStatic
		fun logError(message: String, e: Exception) {
			Log.e("OMIDLIB", message, e)
		}

		@JvmStatic
		fun addIfNotNull(collection: AbstractCollection<Any?>, element: Any?) {
			if (element != null) {
				collection.add(element)
			}
		}

		/**
		 * Compares byteCount bytes starting at each offset without bounds checks; byteCount 0
		 * gives true, and a range past either array throws ArrayIndexOutOfBoundsException.
		 */
		@JvmStatic
		fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
			for (i in 0 until byteCount) {
				if (a[i + aOffset] != b[i + bOffset]) {
					return false
				}
			}
			return true
		}

		@JvmStatic
		fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
			// OR-ing offset and byteCount is negative if either is, and size - offset < byteCount
			// avoids the overflow offset + byteCount could hit; size 10, offset 4, byteCount 7
			// gives 6 < 7 and throws.
			if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
				throw ArrayIndexOutOfBoundsException(
					b_2.i(size, "size=", " offset=").append(offset).append(" byteCount=")
						.append(byteCount).toString()
				)
			}
		}

		@JvmStatic
		fun closeQuietly(source: CloseableSource?) {
			// A null source is ignored and only IOException from close is swallowed; any other
			// exception still propagates.
			if (source != null) {
				try {
					source.close()
				} catch (e: IOException) {
					// failures while closing are ignored
				}
			}
		}

		@JvmStatic
		fun collectPackageFragments(provider: PackageFragmentProvider, fqName: FqName, packageFragments: ArrayList<Any?>) {
			// Optimized providers add straight into the caller's list, while others build their
			// own collection that is then copied in.
			if (provider is PackageFragmentProviderOptimized) {
				provider.collectPackageFragments(fqName, packageFragments as MutableCollection<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor>)
			} else {
				packageFragments.addAll(provider.getPackageFragments(fqName))
			}
		}

		/** Shrinks the list to the smallest fitting representation. */
		@JvmStatic
		fun compact(list: ArrayList<Any?>): List<Any?> {
			var out: List<Any?> = list
			val size = list.size
			if (size != 0) {
				// With two or more elements the caller's own list is returned with its capacity
				// trimmed, while one element gives a new singleton and none gives an empty list.
				if (size != 1) {
					list.trimToSize()
				} else {
					out = SingletonList.of(list.first())
				}
			} else {
				out = emptyList()
			}
			return out
		}

		@JvmStatic
		fun coroutineScopeOf(owner: LifecycleOwner): LifecycleCoroutineScopeImpl {
			val lifecycle = owner.lifecycle
			// The scope is created lazily and cached in the lifecycle's reference, so repeated
			// calls on one owner return the same instance.
			while (true) {
				val scopeRef = lifecycle.internalScopeRef
				var scope = scopeRef.get() as LifecycleCoroutineScopeImpl?
				if (scope != null) {
					return scope
				}
				// A SupervisorJob keeps one failing child from cancelling the others, and
				// Main.immediate runs work at once when already on the main thread.
				val job = kotlinx.coroutines.SupervisorJob()
				val defaultDispatcher = Dispatchers.Default
				val context = job.plus(Dispatchers.Main.immediate)
				scope = LifecycleCoroutineScopeImpl(lifecycle, context)
				do {
					// Only the thread that wins the compare-and-set registers its scope; a loser
					// leaves the inner loop once the reference is non-null and the outer loop
					// returns the winner's scope.
					if (scopeRef.compareAndSet(null, scope)) {
						val dispatcher = Dispatchers.Default
						scope.register()
						return scope
					}
				} while (scopeRef.get() == null)
			}
		}

		/** Line of [offset]; at a line boundary [upstream] picks the earlier line. */
		@JvmStatic
		fun lineForOffset(layout: Layout, offset: Int, upstream: Boolean): Int {
			if (offset <= 0) {
				return 0
			}
			if (offset >= layout.text.length) {
				return layout.lineCount - 1
			}
			var line = layout.getLineForOffset(offset)
			val lineStart = layout.getLineStart(line)
			val lineEnd = layout.getLineEnd(line)
			// An offset strictly inside a line belongs to that line whatever upstream says.
			if (lineStart != offset && lineEnd != offset) {
				return line
			}
			// At a line start upstream steps back one line; for a line spanning 10 to 20, offset
			// 10 gives the line before it, and at a line end without upstream the next line is
			// chosen.
			if (lineStart == offset) {
				if (upstream) {
					line--
				}
			} else if (!upstream) {
				line++
			}
			return line
		}

		@JvmStatic
		fun findTitleView(toolbar: Toolbar, text: CharSequence?): TextView? {
			for (i in 0 until toolbar.childCount) {
				val child = toolbar.getChildAt(i)
				if (child is TextView) {
					// TextUtils.equals compares the text content and accepts nulls, so the first
					// child TextView showing the same text is returned, or null if none does.
					if (TextUtils.equals(child.text, text)) {
						return child
					}
				}
			}
			return null
		}

		@JvmStatic
		fun isOneOrTwo(value: Int): Boolean {
			return value == 1 || value == 2
		}

		@JvmStatic
		fun isEmpty(provider: PackageFragmentProvider, fqName: FqName): Boolean {
			// Optimized providers answer directly; others have every fragment collected only to
			// test whether the list is empty.
			return if (provider is PackageFragmentProviderOptimized) {
				provider.isEmpty(fqName)
			} else {
				packageFragments(provider, fqName).isEmpty()
			}
		}

		@JvmStatic
		fun packageFragments(provider: PackageFragmentProvider, fqName: FqName): ArrayList<Any?> {
			val list = ArrayList<Any?>()
			collectPackageFragments(provider, fqName, list)
			return list
		}

		@JvmStatic
		fun readText(reader: Reader): String {
			val writer = StringWriter()
			val buffer = CharArray(8192)
			var read = reader.read(buffer)
			// Chunks of up to 8192 chars are appended until read returns a negative value at end
			// of input; the reader is left open.
			while (read >= 0) {
				writer.write(buffer, 0, read)
				read = reader.read(buffer)
			}
			return writer.toString()
		}

		/** -1234567890 marks an unset value. */
		@JvmStatic
		fun getOrDefaultInt(locationManager: FallbackSource, netLat: Int): Int {
			val j = locationManager
			return if (netLat == -1234567890) j.fallbackValue() else netLat
		}

		@JvmStatic
		fun resolveStyle(style: CueStyle?, styleIds: Array<String>?, globalStyles: Map<String, CueStyle?>): CueStyle? {
			var i = 0
			// With no base style, one id returns the shared global style itself, several ids build
			// a new style chained in id order, and null ids give null.
			if (style == null) {
				if (styleIds == null) {
					return null
				}
				if (styleIds.size == 1) {
					return globalStyles[styleIds[0]]
				}
				if (styleIds.size > 1) {
					val chained = CueStyle()
					val length = styleIds.size
					while (i < length) {
						chained.chain(globalStyles[styleIds[i]])
						i++
					}
					return chained
				}
			} else {
				// With a base style the named styles are chained into that same object, so the
				// caller's style is changed and returned; an empty id array leaves it as is.
				if (styleIds != null && styleIds.size == 1) {
					style.chain(globalStyles[styleIds[0]])
					return style
				}
				if (styleIds != null && styleIds.size > 1) {
					val length = styleIds.size
					while (i < length) {
						style.chain(globalStyles[styleIds[i]])
						i++
					}
				}
			}
			return style
		}

		@JvmStatic
		fun resume(task: DispatchedTask, delegate: Continuation<Any?>, undispatched: Boolean) {
			// The task's state becomes a failure Result when it holds an exception and a success
			// Result otherwise.
			val state = task.takeState()
			val exception = task.getExceptionalResult(state)
			val result: Result<Any?> = if (exception != null) {
				Result.failure<Any?>(exception)
			} else {
				Result.success(task.getSuccessfulResult<Any?>(state))
			}
			// In the undispatched path the continuation runs on the current thread with its
			// coroutine's thread context installed, and the finally block restores the previous
			// context unless the undispatched completion reports it must not be cleared yet.
			if (undispatched) {
				val dispatched = delegate as DispatchedContinuation<Any?>
				val continuation = dispatched.continuation
				val context = continuation.context
				val oldValue = ThreadContextKt.updateThreadContext(context, dispatched.countOrElement)
				val undispatchedCompletion = if (oldValue !== ThreadContextKt.NO_THREAD_ELEMENTS) {
					CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue)
				} else {
					null
				}
				try {
					continuation.resumeWith(result)
				} finally {
					if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
						ThreadContextKt.restoreThreadContext(context, oldValue)
					}
				}
			} else {
				delegate.resumeWith(result)
			}
		}

		/** Hexadecimal form of [value] without leading zeros. */
		@JvmStatic
		fun toHexString(value: Int): String {
			var start = 0
			// Zero returns early because every nibble would be skipped below, leaving an empty
			// string.
			if (value == 0) {
				return "0"
			}
			val digits = HexChars.digits
			// The eight nibbles are taken from most to least significant; for 0x1A the first six
			// are zero, so start ends at 6 and two chars remain, while a negative value has a
			// non-zero top nibble and keeps all eight.
			val chars = charArrayOf(
				digits[value shr 28 and 0xf], digits[value shr 24 and 0xf], digits[value shr 20 and 0xf],
				digits[value shr 16 and 0xf], digits[value shr 12 and 0xf], digits[value shr 8 and 0xf],
				digits[value shr 4 and 0xf], digits[value and 0xf]
			)
			while (start < 8 && chars[start] == '0') {
				start++
			}
			if (start < 0) {
				throw IndexOutOfBoundsException(ComponentFactory.wrapNumber(start, "startIndex: ", ", endIndex: 8, size: 8"))
			}
			if (start > 8) {
				throw IllegalArgumentException(ComponentFactory.wrapNumber(start, "startIndex: ", " > endIndex: 8"))
			}
			return String(chars, start, 8 - start)
		}

		@JvmStatic
		fun appendJson(builder: StringBuilder, map: HashMap<String, String?>) {
			builder.append("{")
			var first = 1
			// Entries follow HashMap iteration order, and the first flag puts a comma before every
			// entry but the first; a null value is written as bare null and any other value in
			// quotes.
			for (key in map.keys) {
				if (first == 0) {
					builder.append(",")
				}
				val value = map[key]
				k_2.k(builder, "\"", key, "\":")
				if (value == null) {
					builder.append("null")
				} else {
					k_2.k(builder, "\"", value, "\"")
				}
				first = 0
			}
			builder.append("}")
		}
	}
}
