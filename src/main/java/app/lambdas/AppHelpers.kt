/*
 * Collects unrelated helpers in the companion object and adds empty callback methods on the
 * instance. The companion covers argument and null checks, and an index lookup over a hash array
 * and a key array kept side by side. It also has AES stream encryption keyed by an MD5 digest of a
 * string, UTF-8 byte decoding, and a lenient template formatter. The rest of the companion holds
 * OpenGL buffer, shader and error helpers, 4x4 matrix inversion, and a search REST request built
 * from a JSON object of filters. encryptFile calls encryptStream, which calls createAesCipher, and
 * createShaderProgram calls compileAndAttachShader and checkGlError. The instance alpha and flag
 * helpers share the companion's mutable fields, so a change made through one instance affects
 * every instance.
 */
package app.lambdas

import android.opengl.GLES20
import android.opengl.GLU
import android.util.Log
import android.view.View

import kotlinx.coroutines.channels.ReceiveChannel as t_2

import app.api.SortOrder
import app.cache.core.SearchEvent
import app.layout.MultiHandler
import app.layout4.Article

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.play_billing.e8_2
import com.google.android.gms.internal.play_billing.g1_2
import com.google.android.gms.internal.play_billing.v1_2
import com.google.android.gms.internal.play_billing.zzhr
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import com.evsanor.dravino.android.core.net.RestRequest

import e10.v_2

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Comparator
import java.util.ConcurrentModificationException
import java.util.SortedSet
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger

import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import k40.h0_2

import org.json.JSONObject

import u20.a1_2
import u20.b1_2
import u20.l0_2
import u20.y0_2

import v40.x_2

import androidx.compose.animation.core.SpringSpec as o0_2
import androidx.compose.animation.core.TweenSpec as u0_2
import androidx.compose.animation.core.Easing as u_2

/**
 * Assorted utility functions and no-op callbacks.
 */
open class AppHelpers() : ac.g_2, UserMessagingPlatform.OnConsentFormLoadFailureListener {

    /**
     * The variant argument is ignored; this constructor behaves the same as the no-argument one.
     */
    constructor(variant: Int) : this()

    companion object {
        // setViewFlags sets this to true after its first lookup attempt, whether the field was
        // found or not, so later calls skip the reflection lookup.
        var viewFlagsFieldFetched: Boolean = false
        // Holds the reflected field once found; while it is null, setViewFlags changes nothing.
        var mViewFlagsField: Field? = null

        // Switched to false the first time either transition-alpha call throws NoSuchMethodError;
        // from then on setViewAlpha and getViewAlpha go straight to the plain alpha methods, for
        // all instances.
        var transitionAlphaSupported = true

        // A string of spaces is not empty, so it gives false.
        fun isNullOrEmpty(value: String?): Boolean {
            return value == null || value.isEmpty()
        }


        /** Throws if the value is negative. */
        fun checkNonNegative(value: Int, name: String) {
            // Zero passes; only values below zero throw, with a message such as "count cannot be
            // negative but was: -1".
            if (value < 0) {
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }


        // Returns the index where set.c holds key and set.b holds hash, or a negative value when
        // no such entry exists. The first set.d entries of set.b are treated as the searchable
        // range, and entries with equal hashes are scanned in both directions.
        fun findValueIndex(set: v.b_2, key: Any?, hash: Int): Int {
            val size = set.d
            if (size == 0) {
                return -1
            }
            // A negative result here is passed through unchanged, and an IndexOutOfBoundsException
            // is reported as ConcurrentModificationException.
            var binarySearch = try {
                w.a_2.a(set.b, set.d, hash)
            } catch (e: IndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }
            if (binarySearch < 0) {
                return binarySearch
            }
            // == on Any? calls equals, so a null key matches a null entry.
            if (key == set.c[binarySearch]) {
                return binarySearch
            }
            // Scans forward through the run of entries with the same hash; when the loop ends,
            // next is the first index past that run.
            var next = binarySearch + 1
            while (next < size && set.b[next] == hash) {
                if (key == set.c[next]) {
                    return next
                }
                next++
            }
            // Scans backward from just before the found index, again only while the hash still
            // matches.
            binarySearch--
            while (binarySearch >= 0 && set.b[binarySearch] == hash) {
                if (key == set.c[binarySearch]) {
                    return binarySearch
                }
                binarySearch--
            }
            // Not found: the inverse of the index just past the hash run. Example: hashes
            // [3,5,5,7], hash 5 with no matching key, gives next = 3 and returns -4, and -4.inv()
            // recovers 3.
            return next.inv()
        }


        fun requireNonNullProvides(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }


        // Both arrays are replaced with new ones of length size, and any earlier entries are
        // dropped; set.d is not changed here.
        fun allocateArrays(set: v.b_2, size: Int) {
            set.b = IntArray(size)
            set.c = arrayOfNulls<Any>(size)
        }


        // The key is checked first, so if both are null only the key message is thrown.
        fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            } else if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }


        // Reads all of encryptedFile and writes the encrypted bytes to decryptedFile, replacing
        // its contents; both streams are closed by use even when encryption throws.
        @Throws(IOException::class)
        fun encryptFile(encryptedFile: File, decryptedFile: File, key: String) = FileInputStream(encryptedFile).use { fis ->
                FileOutputStream(decryptedFile).use { fos ->
                    AppHelpers.encryptStream(fis, fos, key)
                    fos.flush()
                }
            }

        fun encryptStream(fis: FileInputStream, fos: FileOutputStream, key: String) {
            try {
                val md = MessageDigest.getInstance("MD5")
                // The fixed suffix is appended before hashing, so the same key string always
                // yields the same 16-byte digest and therefore the same key and IV.
                val resKey = key + "SALT_PLACEHOLDER"
                md.update(resKey.toByteArray(Charset.forName("UTF-8")))
                val digestkey = md.digest()
                // A 16-byte MD5 digest gives an AES-128 key.
                val ciphera = createAesCipher(digestkey)

                // Input is processed in 10 KiB chunks, so memory use does not grow with file size.
                val block = 10 * 1024
                val content = ByteArray(block)
                // Closing the CipherOutputStream at the end of use writes the final padded block
                // and also closes fos.
                CipherOutputStream(fos, ciphera).use {
                    while (true) {
                        val numRead = fis.read(content)
                        // read returns -1 at end of stream, which ends the loop.
                        if (numRead <= 0) {
                            break
                        }
                        it.write(content, 0, numRead)
                        it.flush()
                    }
                }

            } catch (e: Throwable) {
                // Every failure, including IOException from the streams, reaches the caller as
                // RuntimeException with the original as cause.
                throw RuntimeException(e)
            }

        }

        /** AES/CBC cipher in encrypt mode; the digest serves as both key and IV. */
        fun createAesCipher(digestkey: ByteArray): Cipher {
            try {
                val ciphera = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val _speckey = SecretKeySpec(digestkey, "AES")

                // The IV needs at least 16 bytes of digestkey; a shorter array throws, and that
                // error is rethrown wrapped in RuntimeException.
                val ivps = IvParameterSpec(digestkey, 0, 16)
                ciphera.init(Cipher.ENCRYPT_MODE, _speckey, ivps)

                return ciphera
            } catch (e1: Throwable) {
                throw RuntimeException(e1)
            }

        }

        // Passing false means the class is loaded but its static initializers are not run here.
        fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        fun toApiException(status: Status): ApiException {
            // A status carrying a resolution becomes the resolvable subclass, so callers can start
            // the resolution flow; any other status becomes a plain ApiException.
            if (status.resolution != null) {
                return ResolvableApiException(status)
            }
            return ApiException(status)
        }

        // Returns true when comparator equals the ordering of the iterable. A SortedSet with a
        // null comparator is matched against g1_2.b, and any iterable that is neither a SortedSet
        // nor a v1_2 gives false.
        fun hasEqualComparator(iterable: Iterable<*>, comparator: Comparator<*>): Boolean {
            var defaultComparator: Comparator<*>?
            if (iterable is SortedSet<*>){
                defaultComparator = iterable.comparator()
                if (defaultComparator == null) {
                    defaultComparator = g1_2.b
                }
            } else {
                if (iterable !is v1_2<*>) {
                    return false
                }
                defaultComparator = iterable.comparator()
            }
            // Compared with equals, so a different comparator object that is equal still matches.
            return comparator == defaultComparator

        }

        fun cancelChannel(channel: t_2<*>, cause: Throwable?) {
            var cancellation: CancellationException? = null
            if (cause != null) {
                // A cause that is already a CancellationException is passed through unchanged; any
                // other cause is wrapped and kept as the cause.
                cancellation = cause as? CancellationException
                if (cancellation == null) {
                    cancellation = CancellationException("Channel was consumed, consumer had failed")
                    cancellation.initCause(cause)
                }
            }
            // A null cause leads to cancel(null).
            channel.cancel(cancellation)

        }

        /** Decodes a three-byte UTF-8 sequence into one char. */
        @Throws(zzhr::class)
        fun decodeUtf8ThreeByte(byte1: Byte, byte2: Byte, byte3: Byte, chars: CharArray, index: Int) {
            // Rejects a second or third byte that is not a continuation byte. It also rejects lead
            // -32 with a second byte below -96, and lead -19 with a second byte at or above -96,
            // which in UTF-8 are the overlong and surrogate ranges.
            if (isMalformedContinuation(byte2) || (byte1.toInt() == -32 && byte2 < -96) || ((byte1.toInt() == -19 && byte2 >= -96) || isMalformedContinuation(byte3))) {
                throw zzhr("Protocol message had invalid UTF-8.")
            }
            // Example: bytes -30, -126, -84 give (2 shl 12) or (2 shl 6) or 44 = 8364.
            chars[index] = (((byte1.toInt() and 15) shl 12) or ((byte2.toInt() and 63) shl 6) or (byte3.toInt() and 63)).toChar()
        }

        /** Decodes a two-byte UTF-8 sequence into one char. */
        @Throws(zzhr::class)
        fun decodeUtf8TwoByte(byte1: Byte, byte2: Byte, chars: CharArray, index: Int) {
            // Lead bytes below -62 (-64 and -63) are rejected, since in UTF-8 they could only
            // start overlong forms.
            if (byte1 < -62 || isMalformedContinuation(byte2)) {
                throw zzhr("Protocol message had invalid UTF-8.")
            }
            // Example: bytes -61, -87 give (3 shl 6) or 41 = 233.
            chars[index] = (((byte1.toInt() and 31) shl 6) or (byte2.toInt() and 63)).toChar()
        }

        // In signed form, continuation bytes run from -128 to -65, so any larger value is
        // malformed in that position.
        fun isMalformedContinuation(b: Byte): Boolean {
            return b > -65
        }

        /** Decodes a four-byte UTF-8 sequence into a surrogate pair. */
        @Throws(zzhr::class)
        fun decodeUtf8FourByte(byte1: Byte, byte2: Byte, byte3: Byte, byte4: Byte, chars: CharArray, index: Int) {
            // The middle test joins the lead and second bytes. For lead -16 with second -128: -16
            // shr 30 is -1, so it throws. For lead -12 (shl 28 gives 1073741824) with second -112:
            // shr 30 is 1, so it throws. Lead -12 with second -113 gives 0 and passes.
            if (isMalformedContinuation(byte2) || ((byte2 + 112 + (byte1.toInt() shl 28)) shr 30) != 0 || isMalformedContinuation(byte3) || isMalformedContinuation(byte4)) {
                throw zzhr("Protocol message had invalid UTF-8.")
            }
            val codePoint = ((byte1.toInt() and 7) shl 18) or ((byte2.toInt() and 63) shl 12) or ((byte3.toInt() and 63) shl 6) or (byte4.toInt() and 63)
            // Writes two chars, so chars must have room at index + 1. Example: code point 128512
            // gives 125 + 55232 = 55357 here and 512 + 56320 = 56832 next.
            chars[index] = ((codePoint ushr 10) + 55232).toChar()
            chars[index + 1] = ((codePoint and 1023) + 56320).toChar()

        }

        // Bytes 0 to 127 are single-byte characters; every other value is part of a multi-byte
        // sequence.
        fun isAscii(b: Byte): Boolean {
            return b >= 0
        }

        /** Packs two ints into a long, the first one in the high 32 bits. */
        fun combineInts(high: Int, low: Int): Long {
            androidx.compose.ui.unit.IntOffset.Companion
            // Masking stops sign extension of low. Example: high = 1, low = -1 gives 8589934591,
            // with the low 32 bits all ones.
            return (low.toLong() and 4294967295L) or (high.toLong() shl 32)
        }

        // Spring with damping ratio 1 and the given stiffness; mergedSpan is the visibility
        // threshold.
        fun <T> createDefaultHolder(amount: Float = 1500f, mergedSpan: T? = null) = o0_2(1f, amount, mergedSpan)

        // Tween lasting size milliseconds with no delay and the given easing.
        fun <T> createTypedHolder(size: Int, value: u_2): u0_2<T> = u0_2(size, 0, value)

        // Replaces each %s in order with the next argument; arguments left over are appended as "
        // [a, b]". A null template is treated as "null", and surplus %s stay as they are. Example:
        // "x=%s" with 1, 2 gives "x=1 [2]".
        fun lenientFormat(template: String?, vararg args: Any?): String {
            val str = template ?: "null"
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (index in values.indices) {
                val original = values[index]
                // The vararg array is overwritten in place with the string forms.
                values[index] = if (original == null) {
                    "null"
                } else {
                    // A toString that throws is logged, and the argument is shown as
                    // "<ClassName@hash threw ExceptionClass>" so formatting still completes.
                    try {
                        original.toString()
                    } catch (e: Exception) {
                        val objectName = original.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(original))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectName", e)
                        "<$objectName threw ${e.javaClass.name}>"
                    }
                }
            }
            // Sized for the template plus about 16 characters per argument; the builder grows if
            // more is needed.
            val sb = StringBuilder(values.size * 16 + str.length)
            var i = 0
            var start = 0
            while (i < values.size) {
                val indexOf = str.indexOf("%s", start)
                if (indexOf == -1) {
                    break
                }
                sb.append(str, start, indexOf)
                sb.append(values[i])
                start = indexOf + 2
                i++
            }
            sb.append(str, start, str.length)
            if (i < values.size) {
                sb.append(" [")
                sb.append(values[i])
                for (j in i + 1 until values.size) {
                    sb.append(", ")
                    sb.append(values[j])
                }
                sb.append(']')
            }
            return sb.toString()
        }

        // Direct buffer, 4 bytes per float, in native byte order. flip leaves position 0 and limit
        // at values.size, so readers see exactly the values put in.
        fun toFloatBuffer(values: FloatArray): FloatBuffer {
            return (ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(values) as Buffer).flip() as FloatBuffer
        }


        // Link failure is only logged, and the program handle is returned either way, so callers
        // cannot tell from the return value whether linking worked.
        fun createShaderProgram(vertexSource: String, fragmentSource: String): Int {
            val program = GLES20.glCreateProgram()
            checkGlError()
            // The vertex source is compiled and attached first, then the fragment source.
            compileAndAttachShader(35633, program, vertexSource)
            compileAndAttachShader(35632, program, fragmentSource)
            GLES20.glLinkProgram(program)
            val status = intArrayOf(0)
            GLES20.glGetProgramiv(program, 35714, status, 0)
            if (status[0] != 1) {
                val infoLog = java.lang.String.valueOf(GLES20.glGetProgramInfoLog(program))
                Log.e(
                    "GlUtil",
                    if (infoLog.isNotEmpty()) "Unable to link shader program: \n$infoLog" else "Unable to link shader program: \n"
                )
            }
            checkGlError()
            return program

        }

        // Compile errors are logged along with the full source, and the shader is still attached.
        fun compileAndAttachShader(type: Int, program: Int, source: String) {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = intArrayOf(0)
            GLES20.glGetShaderiv(shader, 35713, status, 0)
            if (status[0] != 1) {
                val infoLog = GLES20.glGetShaderInfoLog(shader)
                Log.e("GlUtil", infoLog + ", source: " + source)
            }
            GLES20.glAttachShader(program, shader)
            // Deleting right after attaching only marks the shader for deletion in GL; it lasts as
            // long as the program keeps it attached.
            GLES20.glDeleteShader(shader)
            checkGlError()
        }

        fun checkGlError() {
            // glGetError returns one pending error per call, so this loops and logs each one until
            // it returns 0.
            while (true) {
                val error = GLES20.glGetError()
                if (error == 0) {
                    return
                }
                val errorString = java.lang.String.valueOf(GLU.gluErrorString(error))
                Log.e(
                    "GlUtil",
                    if (errorString.isNotEmpty()) "glError $errorString" else "glError "
                )
            }
        }

        // Returns klass.n() alone unless klass.x() is true or klass.d_5() is a u20.a_2. Otherwise
        // the result is built from outer and companion parameters that are prepended to klass's
        // own list.
        fun collectTypeParameters(klass: u20.i_2): List<*> {
            val variable = klass.n()

            if (!klass.x() && klass.d_5() !is u20.a_2) {
                return variable
            }
            a40.e_2.a_6
            val parentsSelector = a40.b_2.b
            // drop(1) leaves out klass, so only elements reached through parentsSelector count.
            val companionNestedClassesWithAllParents = generateSequence(klass, parentsSelector).drop(1)
            val companionNestedClasses = x_2(companionNestedClassesWithAllParents).filter(a1_2.b)
            val companionParameters = v40.f_2(companionNestedClasses, b1_2.b, v40.t_2.b).toList()

            // First enclosing class among the parents, if any.
            var outerClass: u20.e_2? = null
            val parents = generateSequence(klass, parentsSelector).drop(1).iterator()
            while (parents.hasNext()) {
                val parent = parents.next()
                if (parent is u20.e_2) {
                    outerClass = parent
                    break
                }
            }
            val outerParameters = outerClass?.h()?.getParameters() ?: emptyList()

            if (companionParameters.isEmpty() && outerParameters.isEmpty()) {
                // Calls klass.n() again instead of returning the earlier list.
                return klass.n()
            }
            val combined = s10.t_2.t0(outerParameters, companionParameters)
            // Each added parameter is wrapped along with klass and the count of klass's own
            // parameters.
            val wrapped = combined.map { u20.c_2(it as y0_2, klass, variable.size) }
            return s10.t_2.t0(wrapped, variable)
        }


        // Recursively slices type.K0() into per-classifier argument lists, starting at index.
        // Returns null for a null classifier or when m40.l_2.f accepts it.
        fun buildOuterClassType(type: h0_2, classifier: u20.i_2?, index: Int): l0_2? {

            return if (classifier == null || m40.l_2.f(classifier)) {
                null
            } else {
                val end = index + classifier.n().size
                when {
                    // A classifier with x() false takes every remaining argument. If its own
                    // parameter count does not reach the list end, w30.i_2.o is called first.
                    !classifier.x() -> {
                        if (end != type.K0().size) {
                            w30.i_2.o(classifier)
                        }
                        l0_2(classifier, type.K0().subList(index, type.K0().size), null)
                    }
                    else -> l0_2(classifier,
                            type.K0().subList(index, end),
                            buildOuterClassType(type, classifier.d_5() as? u20.i_2, end))
                }
            }
        }

        fun getItemCount(actives: p20.g_2): Int {
            return actives.a().size
        }

        // Builds a GET request to v2/search with fixed document and field options, and adds
        // filters taken from searchParams.data. Empty filter strings are left out.
        fun buildSearchRequest(
            searchParams: SearchEvent,
            limit: Int,
            token: Int,
            sortOrder: SortOrder
        ): v_2<*> {

            val request = RestRequest(MultiHandler.currentService(), "v2/search")

            request.addQueryParam("Query", searchParams.query())
            request.addQueryParam("DocumentsType", "1")
            request.addQueryParam("ArticleSearchFields", "All")
            request.addQueryParam("AdditionalFields", "All")
            request.addQueryParam("ShortTextLength", "200")

            // searchParams.data must be a JSONObject, or this cast throws ClassCastException;
            // optString returns an empty string for missing keys.
            val characteristics = searchParams.data as JSONObject

            val author = characteristics.optString("author")
            if (author.isNotEmpty()) {
                request.addQueryParam("Author", characteristics.optString("author"))
            }

            val languages = characteristics.optString("languages")
            // Unlike the other filters, languages is also skipped when it holds the text null.
            if (languages.isNotEmpty() && languages != "null") {
                request.addQueryParam("Languages", languages)
            }

            val countries = characteristics.optString("countries")
            if (countries.isNotEmpty()) {
                request.addQueryParam("Countries", characteristics.optString("countries"))
            }

            // If start is set, StartDate and EndDate are both sent, even when stop is empty. If
            // only stop is set, StartDate is sent empty. If neither is set, Period is sent, taken
            // from date or AllTime by default.
            val start = characteristics.optString("start")
            if (start.isEmpty()) {
                val stop = characteristics.optString("stop")
                if (stop.isEmpty()) {
                    request.addQueryParam("Period", characteristics.optString("date", "AllTime"))
                } else {
                    request.addQueryParam("StartDate", characteristics.optString("start"))
                    request.addQueryParam("EndDate", characteristics.optString("stop"))
                }
            } else {
                request.addQueryParam("StartDate", characteristics.optString("start"))
                request.addQueryParam("EndDate", characteristics.optString("stop"))
            }

            val hideSimilar = characteristics.optString("hideSimilar")
            if (hideSimilar.isNotEmpty()) {
                request.addQueryParam("HideSame", characteristics.optString("hideSimilar"))
            }

            // Compared by identity; every value other than Relevance is sent as Date.
            request.addQueryParam("SortOrder", if (sortOrder === SortOrder.Relevance) "Relevance" else "Date")
            request.addQueryParam("ContinuationToken", token.toString())
            request.addQueryParam("Limit", limit.toString())

            return request.get()
        }

        /** Inverts a 4x4 matrix into [result]; returns false if it is singular. */
        fun invertMatrix4x4(matrix: FloatArray, result: FloatArray): Boolean {
            // All sixteen inputs are read into locals before anything is written, so result may be
            // the same array as matrix; both need at least 16 elements.
            val m0 = matrix[0]
            val m1 = matrix[1]
            val m2 = matrix[2]
            val m3 = matrix[3]
            val m4 = matrix[4]
            val m5 = matrix[5]
            val m6 = matrix[6]
            val m7 = matrix[7]
            val m8 = matrix[8]
            val m9 = matrix[9]
            val m10 = matrix[10]
            val m11 = matrix[11]
            val m12 = matrix[12]
            val m13 = matrix[13]
            val m14 = matrix[14]
            val m15 = matrix[15]
            // 2x2 determinants from the first two rows, elements 0 to 7.
            val s0 = m0 * m5 - m1 * m4
            val s1 = m0 * m6 - m2 * m4
            val s2 = m0 * m7 - m3 * m4
            val s3 = m1 * m6 - m2 * m5
            val s4 = m1 * m7 - m3 * m5
            val s5 = m2 * m7 - m3 * m6
            // 2x2 determinants from the last two rows, elements 8 to 15; paired with the s values
            // they expand the full determinant.
            val c0 = m8 * m13 - m9 * m12
            val c1 = m8 * m14 - m10 * m12
            val c2 = m8 * m15 - m11 * m12
            val c3 = m9 * m14 - m10 * m13
            val c4 = m9 * m15 - m11 * m13
            val c5 = m10 * m15 - m11 * m14
            val det = s5 * c0 + (s3 * c2 + (s2 * c3 + (s0 * c5 - s1 * c4)) - s4 * c1)
            // Only an exactly zero determinant is rejected; nearly singular matrices are still
            // inverted. On false, result is left unchanged.
            if (det == 0.0f) {
                return false
            }
            val invDet = 1.0f / det
            result[0] = (m7 * c3 + (m5 * c5 - m6 * c4)) * invDet
            result[1] = (m2 * c4 + -m1 * c5 - m3 * c3) * invDet
            result[2] = (m15 * s3 + (m13 * s5 - m14 * s4)) * invDet
            result[3] = (m10 * s4 + -m9 * s5 - m11 * s3) * invDet
            val negM4 = -m4
            result[4] = (m6 * c2 + negM4 * c5 - m7 * c1) * invDet
            result[5] = (m3 * c1 + (c5 * m0 - m2 * c2)) * invDet
            val negM12 = -m12
            result[6] = (m14 * s2 + negM12 * s5 - m15 * s1) * invDet
            result[7] = (m11 * s1 + (s5 * m8 - m10 * s2)) * invDet
            result[8] = (m7 * c0 + (m4 * c4 - m5 * c2)) * invDet
            result[9] = (c2 * m1 + -m0 * c4 - m3 * c0) * invDet
            result[10] = (m15 * s0 + (m12 * s4 - m13 * s2)) * invDet
            result[11] = (s2 * m9 + -m8 * s4 - m11 * s0) * invDet
            result[12] = (m5 * c1 + negM4 * c3 - m6 * c0) * invDet
            result[13] = (m2 * c0 + (m0 * c3 - m1 * c1)) * invDet
            result[14] = (m13 * s1 + negM12 * s3 - m14 * s0) * invDet
            result[15] = (m10 * s0 + (m8 * s3 - m9 * s1)) * invDet
            return true


        }
    }

    /**
     * Empty callbacks; callers may rely on them doing nothing.
     */
    fun onStarted() {}

    fun onArticleOpened(article: Article) {
    }

    fun onError(code: Int, message: String?) {}

    fun onSearch(searchParams: SearchEvent) {
    }

    /**
     * Uses transition alpha while it is supported; after a NoSuchMethodError, this call and all
     * later ones set the plain alpha instead.
     */
    fun setViewAlpha(view: View, f: Float) {
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(f)
                return
            } catch (noSuchMethodError: NoSuchMethodError) {
                transitionAlphaSupported = false
            }

        }
        view.setAlpha(f)
    }

    /** Overwrites the visibility bits of the view's private flags via reflection. */
    fun setViewFlags(flags: Int, view: View): Unit {
        // The lookup is tried once. If the field is missing, mViewFlagsField stays null and every
        // later call does nothing.
        if (!viewFlagsFieldFetched) {
            try {
                mViewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                mViewFlagsField!!.isAccessible = true
            } catch (noSuchFieldException: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }

            viewFlagsFieldFetched = true
        }
        if (mViewFlagsField != null) {
            try {

                val current = mViewFlagsField!!.getInt(view)
                // Clears the bits in 12 and then ORs in flags; bits of flags outside 12 are set as
                // well. Example: current 13 and flags 8 give 1 or 8 = 9.
                mViewFlagsField!!.setInt(view, 12.inv() and current or flags)
            } catch (e: IllegalAccessException) {
            }

        }
    }

    fun onArticleSelected(article: Article) {
    }

    fun onArticleViewClicked(article: Article?, view: View?) {}

    fun onDismissed() {}

    override fun apply(input: Any?): Any? {
        // input must be an e8_2, or this cast throws ClassCastException.
        return (input as e8_2).c()
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        // Only logs the message; no retry or other callback follows.
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=${error.message}")
    }

    /**
     * Shares transitionAlphaSupported with setViewAlpha, so a failure in either one sends both to
     * the plain alpha.
     */
    fun getViewAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return view.getTransitionAlpha()
            } catch (noSuchMethodError: NoSuchMethodError) {
                transitionAlphaSupported = false
            }

        }
        return view.getAlpha()
    }

    fun onArticleAction(articleId: String, value: String?) {
    }

    fun onStopped() {}

    fun onCleared() {}

    fun onArticleRemoved(article: Article) {
    }
}
