/*
 * Gathers unrelated helpers behind one class: instances act as a typeface resolver whose two font
 * methods both end in the static createTypeface, and as a Supplier whose zza result depends on the
 * kind given at construction. The companion's helpers mostly stand alone, with a few shared paths:
 * indexOfInvalidUtf8 hands cut-off sequences to decodeUtf8Partial, which uses combineUtf8Pair;
 * annotationKClass and classOf go through toKClass; appendObjectIdentity and continuationToString
 * both use identityHexString. saveChildStates and restoreChildStates are meant as a pair over one
 * SparseArray. No state is shared apart from kind, and no call order is required except that
 * restore needs an array filled by save. UTF-8 checks compare bytes as signed Kotlin values, so
 * every byte from 0x80 up is negative.
 */
package app.compat.util

import ad.AdContentType
import android.content.ContentResolver
import android.graphics.Typeface
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import bounds.TypeBounds
import builtins.BuiltinNames
import com.google.android.gms.internal.measurement.dd_2
import com.google.android.gms.internal.measurement.ib_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.jb_2
import com.google.android.gms.internal.measurement.l_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.x_2
import descriptors.ClassModel
import descriptors.TypeParameterModel
import dispatch.ContinuationDispatch
import dispatch.DispatchingContinuation
import fonts.FontStyles as FontStyle
import app.font.FontWeight
import app.font.PlatformTypefaceResolver
import app.font.ResourceFontFamily
import interval.IntervalEntry
import java.util.EnumSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import app.measurement.ConfigFlags
import app.measurement.Supplier
import naming.DescriptorNames
import org.prebid.mobile.api.data.AdFormat
import resolve.InlineClasses
import typeface.compareWithFlag
import types.TypeModel
import vector.EntryVector
import views.ChildViewIterator

/**
 * kind is fixed at construction and read only by zza, where 16 to 19 each pick a separate source
 * and any other value takes the default branch; the font methods ignore it.
 */
open class MiscUtils(@JvmField val kind: Int) : PlatformTypefaceResolver, Supplier {

    /**
     * The null name sends createTypeface down its no-name path, so this yields Typeface.DEFAULT or
     * a default-family face for the weight and style.
     */
    override fun createDefault(fontWeight: FontWeight, style: Int): Typeface{
        return createTypeface (
            null,
            fontWeight,
            style,
        )
    }

    override fun createFontFamily (
        familyName: ResourceFontFamily,
        fontWeight: FontWeight,
        style: Int
    ): Typeface {

        var origName = familyName.name
        // Integer division buckets the weight by hundreds: 350 becomes 3 and gets "-light", 500
        // becomes 5 and gets "-medium", 400, 600 and 700 keep the bare name, and buckets above 10
        // match no branch and keep it too.
        val weightNum = fontWeight.weight / 100

        when (weightNum) {
            in 0..1 -> origName += "-thin"
            in 2..3 -> origName += "-light"
            4 -> { }
            5 -> origName += "-medium"
            6 -> { }
            7 -> { }
            in 8..10 -> origName += "-black"
        }

        var resultTypeface : Typeface? = null

        // origName can only be empty when familyName.name is empty and no suffix was added.
        if ( ! origName.isEmpty() ) {
            val tf = createTypeface(origName, fontWeight, style)
            val boldTypeface = Typeface.create(Typeface.DEFAULT, fontWeight.compareWithFlag(style))

            // A suffixed face equal to the default-family face for the same style, or to the
            // unnamed face from createTypeface, is taken as not naming a distinct family. For
            // example, if "name-light" resolves to that same face, it is discarded here.
            if (tf != boldTypeface && tf != createTypeface(null, fontWeight, style)) {
                resultTypeface = tf
            }
        }

        // The fallback retries with the unsuffixed name. When no suffix was added, this repeats
        // the earlier call, and the result may still be a default face.
        if (resultTypeface == null) {
            resultTypeface = createTypeface(
                familyName.name, fontWeight, style
            )
        }

        return resultTypeface
    }

    override fun zza(): Any? {
        // Kinds 16 and the default branch narrow their readings to Int, while 17, 18 and 19 return
        // their values unconverted.
        return when (kind) {
            16 -> {
                val flags = ConfigFlags.flags
                pb_2.c.get().zzS().toInt()
            }
            17 -> (ib_2.c.b.b as jb_2).zza()
            18 -> {
                val flags = ConfigFlags.flags
                pb_2.c.get().zzP()
            }
            19 -> {
                val flags = ConfigFlags.flags
                dd_2.c.get().zzb()
            }
            else -> {
                val flags = ConfigFlags.flags
                pb_2.c.get().zzp().toInt()
            }
        }
    }

    companion object {
        @JvmStatic
        fun buildPathString(i: Int, iArr: IntArray, strArr: Array<String?>, iArr2: IntArray): String? {
            // The path starts at the "$" root. For example, with i = 2, codes [1, 3], names [null,
            // "a"] and iArr2[0] = 0, the result is "$[0].a".
            val sb = StringBuilder("$")
            for (i2 in 0 until i) {
                val i3 = iArr[i2]
                // Codes 1 and 2 append a bracketed number from iArr2, and 3, 4 and 5 append a dot
                // plus the name; any other code adds nothing. Only the first i entries are read.
                if (i3 != 1 && i3 != 2) {
                    if (i3 == 3 || i3 == 4) {
                        sb.append('.')
                        // The dot is already written when the name is null, so that step leaves a
                        // bare "." in the path.
                        val str = strArr[i2] ?: continue
                        sb.append(str)
                    } else if (i3 == 5) {
                        sb.append('.')
                        val str2 = strArr[i2] ?: continue
                        sb.append(str2)
                    }
                } else {
                    sb.append('[')
                    sb.append(iArr2[i2])
                    sb.append(']')
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun annotationKClass(annotation: Annotation): KClass<*> {
            // annotationType gives the annotation's declared interface rather than the runtime
            // proxy class, so the KClass names the annotation type.
            return toKClass((annotation as java.lang.annotation.Annotation).annotationType())
        }


        /**
         * Creates a base [Typeface]
         */
        @JvmStatic
        fun createTypeface(name: String?, fontWeight: FontWeight, style: Int): Typeface {
            // The shared Typeface.DEFAULT is returned only when all three conditions hold; a name
            // of null or "" otherwise falls to defaultFromStyle.
            if (FontStyle.matches(style, 0) && fontWeight == FontWeight.Regular && name.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            return if (name.isNullOrEmpty()) {
                Typeface.defaultFromStyle (
                    fontWeight.compareWithFlag (style)
                )
            } else {
                Typeface.create(name, fontWeight.compareWithFlag(style))
            }
        }

        @JvmStatic
        fun <R, T> startCoroutineSafely(
            continuation: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ) {
            try {
                // The coroutine is created unintercepted and then wrapped by intercepted(), so its
                // first step goes through the context's interceptor before being resumed with
                // Unit.
                ContinuationDispatch.resumeCancellable(
                    continuation.createCoroutineUnintercepted(receiver, completion).intercepted(),
                    Unit,
                    null
                )
            } catch (e: Throwable) {
                // The completion receives the failure and the exception is still rethrown, so both
                // the completion and the caller observe it.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }


        @JvmStatic
        fun toAdTypeFromFormats(formats: EnumSet<AdFormat>): AdContentType {
            // Only the first element in the set's iteration order decides the result, and EnumSet
            // iterates in declaration order; an empty set makes first() throw
            // NoSuchElementException.
            return if (formats.first() == AdFormat.BANNER) {
                AdContentType.HTML
            } else  if (formats.first() == AdFormat.VAST){
                 AdContentType.VIDEO
            } else {
                AdContentType.MULTIFORMAT
            }
        }



        @JvmStatic
        fun identityHexString(obj: Any?): String{
            // identityHashCode ignores any overridden hashCode; a null argument hashes to 0 and
            // yields "0".
            return Integer.toHexString(System.identityHashCode(obj))
        }


        @JvmStatic
        fun toJavaClass(d: KClass<*>): Class<out Any?> {
            // Only a ClassReference-backed KClass is accepted; any other implementation throws
            // ClassCastException.
            val java = (d as ClassReference).jClass
            return java
        }


        // Finds the index of the entry whose start index is the closest one not above v
        @JvmStatic
        fun binarySearchIndex(v: Int, buffer: EntryVector): Int {
            var low = 0
            // An empty buffer skips the loop and returns 0, and a v below every start also ends
            // with low at 0. Example with starts [0, 5, 10]: v = 7 checks mid 1 (5 < 7), moves low
            // to 2, sees 10 > 7 and returns 1. v = 12 ends with low = 2.
            var high = buffer.size - 1

            while (low < high) {
                val mid = low + (high - low) / 2

                if ((buffer.content[mid] as IntervalEntry).startIndex == v) {
                    return mid
                } else if ((buffer.content[mid] as IntervalEntry).startIndex < v) {
                    // mid is below high here, so low = mid + 1 is still a valid index for the
                    // following read.
                    low = mid + 1
                    if (v < (buffer.content[low] as IntervalEntry).startIndex) {
                        return mid
                    }
                } else {
                    high = mid - 1
                }
            }
            return low
        }


        @JvmStatic
        fun toKClass(c: Class<*>): KClass<*> {
            return Reflection.getOrCreateKotlinClass(c)
        }

        /** The Kotlin class of [c] (as [toKClass]). */
        @JvmStatic
        fun classOf(c: Class<*>): KClass<*> = toKClass(c)


        @JvmStatic
        fun toPrimitiveJavaClass(d: KClass<*>): Class<*>? {
            val java = (d as ClassReference).jClass
            // Wrapper classes map to their primitives. For example, java.lang.Integer gives int
            // and java.lang.Void gives Void.TYPE, while a non-wrapper such as String gives null.
            if (java.isPrimitive) {
                return java
            }

            return when (java.name) {
                "java.lang.Boolean" -> Boolean::class.java
                "java.lang.Byte" -> Byte::class.java
                "java.lang.Short" -> Short::class.java
                "java.lang.Integer" -> Int::class.java
                "java.lang.Long" -> Long::class.java
                "java.lang.Character" -> Char::class.java
                "java.lang.Float" -> Float::class.java
                "java.lang.Double" -> Double::class.java
                "java.lang.Void" -> Void.TYPE
                else -> null
            }

        }


        @JvmStatic
        fun toBoxedJavaClass(d: KClass<*>): Class<out Any?> {
            val java = (d as ClassReference).jClass
            // This is the reverse of toPrimitiveJavaClass: int gives java.lang.Integer and void
            // gives java.lang.Void. A primitive name not listed is returned unchanged.
            if (!java.isPrimitive) {
                return java
            }

            return when (java.name) {
                "boolean" -> Boolean::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.java
                else -> java
            }
        }


        @JvmStatic
        fun appendObjectIdentity(coroutine: Any?, sb: StringBuilder) {
            // The output takes the form "Name{hex", with no closing brace.
            if (coroutine == null) {
                sb.append("null")
            } else {
                var simpleName: String = coroutine.javaClass.simpleName

                //   Fallback for anonymous or local classes where
                // `simpleName` is an empty string, so just emit the `Class.getName`

                if (simpleName.isEmpty()) {
                    simpleName = coroutine.javaClass.name

                    // For example, "pkg.Outer$1" is cut to "Outer$1". A name with no dot, or with
                    // one only at index 0, is kept whole.
                    val separator = simpleName.lastIndexOf('.')
                    if (separator > 0) {
                        simpleName = simpleName.substring(separator + 1)
                    }
                }

                sb.append(simpleName)
                    .append('{')
                    .append(identityHexString(coroutine))
            }
        }

        @JvmStatic
        fun continuationToString(continuation: Continuation<*>): String {
            // A DispatchingContinuation is printed by its own toString with no identity suffix;
            // every other continuation gets "@" plus its identity hash.
            return if (continuation is DispatchingContinuation) {
                continuation.toString()
            } else {
                // Falls back to the class name when toString() throws
                runCatching {
                    "${continuation.toString()}@${identityHexString(continuation)}"
                }.getOrElse {
                    "${continuation.javaClass.name}@${identityHexString(continuation)}"
                }
            }
        }

        // A type parameter is checked through its upper bound
        @JvmStatic
        fun isSelfReferentialType(type: TypeModel): Boolean{
            val classifier = type.typeConstructor().declaredClassifier()
            // The function returns true at once when the classifier is an inline class that is
            // also a value class and whose name differs from BuiltinNames.exemptClassName, or when
            // InlineClasses.isInlineClassType accepts the type. The ClassModel cast is only
            // reached when both inline checks pass.
            if (classifier == null || (!InlineClasses.isInlineClass(classifier) || !InlineClasses.isValueClass(classifier)
                    || DescriptorNames.fqNameOf(classifier as ClassModel) == BuiltinNames.exemptClassName)
                && !InlineClasses.isInlineClassType(type)) {
                val parameter = type.typeConstructor().declaredClassifier() as? TypeParameterModel
                // A classifier that is not a type parameter returns false. Otherwise the result is
                // whatever the same test gives for the parameter's upper bound.
                if (parameter == null || !isSelfReferentialType(TypeBounds.upperBoundOf(parameter))) {
                    return false
                }
            }
            return true
        }



        @JvmStatic
        fun restoreChildStates(group: ViewGroup, states: SparseArray<Parcelable>) {
            var i = 0
            // childCount is reread on each pass, and every child restores from the same array that
            // saveChildStates filled.
            while (i < group.childCount) {
                val child = group.getChildAt(i) ?: throw IndexOutOfBoundsException()
                child.restoreHierarchyState(states)
                i++
            }
        }

        @JvmStatic
        fun saveChildStates(group: ViewGroup): SparseArray<Parcelable> {
            val states = SparseArray<Parcelable>()

            // Every child writes into one shared SparseArray, where saveHierarchyState keys
            // entries by view id.
            val iterator: Iterator<View> = ChildViewIterator(group)
            while (iterator.hasNext()) {
                iterator.next().saveHierarchyState(states)
            }

            return states
        }


        // Packs an incomplete UTF-8 sequence into one state value, or -1 if it is malformed
        @JvmStatic
        fun combineUtf8Pair(leadingByte: Int, trailingByte: Int): Int {
            // The trailing byte is shifted up by 8 and XORed with the sign-extended leading byte,
            // giving one Int state. The value -1 is reserved for malformed pairs.
            return if (leadingByte > -12 || trailingByte > -65) {
                -1
            } else leadingByte xor (trailingByte shl 8)
        }

        // Packs the bytes left between len - 1 and limit into one state value, or -1 if they are malformed
        @JvmStatic
        fun decodeUtf8Partial(len: Int, bytes: ByteArray, limit: Int): Int {
            // len is the index just past the leading byte, so limit - len counts the bytes that
            // follow it. For example, with limit 5 and a lead at index 3, len is 4 and the
            // difference is 1. Callers only pass differences of 0 to 2, and any other value throws
            // AssertionError.
            return when (limit - len) {
                0 -> if (bytes[len - 1] > -12) -1 else bytes[len - 1].toInt()
                1 -> combineUtf8Pair(bytes[len - 1].toInt(), bytes[len].toInt())
                // Three bytes are packed at shifts 0, 8 and 16. The state is -1 unless the lead
                // passes the same bound as case 0 and both following bytes pass the trailing-byte
                // bound.
                2 -> if (bytes[len - 1] <= -12 && bytes[len].toInt() <= -65 && bytes[len + 1].toInt() <= -65) (bytes[len - 1].toInt() xor (bytes[len].toInt() shl 8)) xor (bytes[len + 1].toInt() shl 16) else -1
                else -> throw AssertionError()
            }

        }

        // Returns 0 for well-formed UTF-8, -1 for malformed input, or the state of a sequence cut off at the end
        @JvmStatic
        fun indexOfInvalidUtf8(off: Int, bytes: ByteArray, len: Int): Int {
            var off = off

            // Non-negative bytes are single-byte characters, so this loop skips them without any
            // further checks.
            while (off < len && bytes[off] >= 0) {
                off++
            }

            if (off < len) {

                while (off < len) {
                    val byte0 = bytes[off++].toInt()
                    if (byte0 < 0) {
                        // Leads below -32 start two-byte sequences, leads below -16 start
                        // three-byte ones, and the remaining leads start four-byte ones.
                        if (byte0 < -32) {
                            if (off >= len) {
                                // A cut-off two-byte lead is returned as-is. It is below -32, so
                                // it can never be confused with 0 or -1.
                                return byte0
                            }
                            // The off++ in the second test runs only when the first test fails, so
                            // off steps past the trailing byte only when this check proceeds.
                            if (byte0 < -62 || bytes[off++] > -65) {
                                return -1
                            }
                        } else if (byte0 < -16) {
                            // Fewer than two bytes follow the lead, so the partial state comes
                            // from decodeUtf8Partial.
                            if (off >= len - 1) {
                                return decodeUtf8Partial(off, bytes, len)
                            }
                            val byte1 = bytes[off++].toInt()
                            // Besides requiring both following bytes to pass the trailing bound,
                            // this rejects certain second-byte ranges when the lead is -32 or -19.
                            if (byte1 > -65 || byte0 == -32 && byte1 < -96 || byte0 == -19 && byte1 >= -96 || bytes[off++] > -65
                            ) {
                                return -1
                            }
                        } else {
                            // Fewer than three bytes follow the lead. The shifted-sum test below
                            // constrains the lead and the second byte together.
                            if (off >= len - 2) {
                                return decodeUtf8Partial(off, bytes, len)
                            }
                            val byte1 = bytes[off++].toInt()
                            if (byte1 > -65 || (((byte0 shl 28) + (byte1 + 112)) shr 30) != 0 || bytes[off++] > -65 || bytes[off++] > -65
                            ) {
                                return -1
                            }
                        }
                    }
                }
            }

            return 0
        }

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            // A null URI, a non-content scheme, or any authority other than MediaStore.AUTHORITY
            // gives false.
            return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
        }

        @JvmStatic
        fun callObjectFunction(target: l_2, context: t_2, scope: r3_2, arrayList: ArrayList<p_2>): p_2 {
            val name: String = context.b
            if (target.zzt(name)) {
                val value: p_2 = target.zzf(name)
                // A value found on the target that is not a j_2 throws IllegalArgumentException
                // instead of being invoked.
                if (value is j_2) {
                    return value.a(scope, arrayList)
                }
                throw IllegalArgumentException("$name is not a function")
            } else if ("hasOwnProperty" == name) {
                p4_2.g("hasOwnProperty", 1, arrayList)
                // The first argument is converted through scope.b as an x_2, and the result of
                // zzi() on it is looked up with zzt; a hit returns p_2.n8 and a miss returns
                // p_2.o8.
                return if (target.zzt((scope.b as x_2).b(scope, arrayList[0]).zzi())) p_2.n8 else p_2.o8
            } else {
                throw IllegalArgumentException("Object has no function $name")
            }
        }
    }

}
