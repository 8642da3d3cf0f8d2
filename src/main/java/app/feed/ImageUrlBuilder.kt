/*
 * Gathers unrelated static helpers and one instance method that dispatches on a kind code. The
 * companion functions keep no state and do not depend on each other. They build a JavaScript call
 * for a WebView, score runs in a byte matrix, and choose between a PDF-backed image loader and an
 * online image URL for an article. Others base64-encode bytes, binary-search paragraph layout
 * lists, normalize slash-separated paths, compare lists item by item, and build type and
 * descriptor values from their arguments. The only instance state is kind, fixed at construction,
 * which zza reads on each call to pick the value it returns.
 */
package app.feed

import adapter.DiffEquals
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import app.feed.items.ArticleFeedItem
import app.layout4.Article2
import app.pdf.PdfImageLoaderModel
import app.pdfcache.PdfDocumentController
import app.storage2.ArticleImageFiles
import com.google.android.gms.internal.measurement.dd_2
import com.google.android.gms.internal.measurement.lb_2
import com.google.android.gms.internal.measurement.mb_2
import com.google.android.gms.internal.measurement.p6_2
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.vb_2
import com.google.android.gms.internal.measurement.wb_2
import com.google.firebase.firestore.i0_2

/**
 * kind is read only by zza; any value other than 13 and 19 to 22 falls to its last branch.
 */
class ImageUrlBuilder(val kind: Int) : of.n1_2, z5.g0_2, vj.f_2, xf.g0_2<Any?> {
    companion object {
        /**
         * Builds a javascript: URL that calls omidBridge.<name> with os as arguments, guarded so
         * nothing runs when the page has no omidBridge, then loads it on the view's thread. A null
         * view returns at once.
         */
        @JvmStatic
        fun runOmidBridgeScript(view: WebView?, name: String, vararg os: Any?) {
            view?:return
            val buf = StringBuilder(128)
            buf.append("javascript: if(window.omidBridge!==undefined){omidBridge.").append(name).append("(")
            if(os.isNotEmpty()) {
                for(o in os) {
                    if (o == null) {
                        // null becomes an empty string literal, so later arguments keep their
                        // positions.
                        buf.append("\"\"")
                    } else if (o is String) {
                        val str = o.toString()
                        // Strings starting with { are inserted unquoted so object literals arrive
                        // as objects; other strings are wrapped in double quotes without any
                        // escaping.
                        if(!str.startsWith("{")) {
                            buf.append('"').append(str).append('"')
                        } else {
                            buf.append(str)
                        }
                    } else {
                        buf.append(o)
                    }
                    buf.append(",")
                }
                // Drops the comma after the last argument; skipped when there are no arguments so
                // the ( is kept. Example: name init with ("a", null, 3) gives
                // omidBridge.init("a","",3).
                buf.setLength(buf.length - 1)
            }
            val script = buf.append(")}").toString()
            val handler = view.handler
            // Posts to the view's handler when called from another thread; with no handler, or
            // when already on its looper, loads directly.
            if(handler != null && Looper.myLooper() != handler.looper) {
                handler.post { view.loadUrl(script) }
            } else {
                view.loadUrl(script)
            }
        }

        /**
         * In horizontal mode cells are read as a[row][col] with row below c and col below b;
         * vertical mode swaps the indices so columns are scanned instead.
         */
        fun computeRunPenalty(matrix: hl.b_2, horizontal: Boolean): Int {
            val width = if(horizontal) matrix.b else matrix.c
            val height = if(horizontal) matrix.c else matrix.b
            var penalty = 0
            for(row in 0 until height) {
                // Starting bitPattern at 0 keeps the count right even when the first cell equals
                // -1, since that cell then only raises it to 1.
                var previous: Byte = -1
                var bitPattern = 0
                for(col in 0 until width) {
                    val v = if(horizontal) matrix.a[row][col] else matrix.a[col][row]
                    if(v == previous) {
                        bitPattern++
                    } else {
                        // a run of five or more equal cells adds (run length - 2)
                        if(bitPattern >= 5) {
                            penalty += bitPattern - 2
                        }
                        previous = v
                        bitPattern = 1
                    }
                }
                // Closes the run still open at the row's end. Example: row 1,1,1,1,1,1,0 adds 6 -
                // 2 = 4 when the 0 arrives; row 0,1,1,1,1,1 adds 3 here.
                if(bitPattern >= 5) {
                    penalty += bitPattern - 2
                }
            }
            return penalty
        }

        fun getStarProjectionType(
            starProjections: ArrayList<k40.y0_2>,
            existingArguments: List<k40.a0_2>, defaults: r20.j_2
        ): k40.a0_2 {
            // Substitutes the star projections into the first existing argument with out-variance;
            // first() throws NoSuchElementException on an empty list, and a null result falls back
            // to defaults.m().
            val starProjectionTypeSubstitution = k40.k1_2.e(k40.o0_2(starProjections)).j(
                existingArguments.first(), k40.p1_2.OUT_VARIANCE)
            return starProjectionTypeSubstitution ?: defaults.m()
        }

        fun checkNonNegative(value: Long, name: String) {
            // Throws IllegalArgumentException with a message such as "size (-1) must be >= 0";
            // zero passes.
            require(value >= 0L) {"$name ($value) must be >= 0"}
        }

        fun requirePositiveParallelism(i: Int) {
            // Zero and negative values throw; 1 is the lowest accepted level.
            if(i < 1) {
                throw IllegalArgumentException("Expected positive parallelism level, but got $i".toString())
            }
        }

        /**
         * Returns a PdfImageLoaderModel when a controller exists and the article's section has an
         * issue with a publication; otherwise returns the online URL string, so callers get Any
         * and must handle both types.
         */
        @JvmStatic
        fun createLoader(controller: PdfDocumentController?, article: Article2): Any {
            val section = article.section
            if(controller != null && section != null) {
                val issueRef = section.issueRef
                if(issueRef != null && issueRef.getPublication() != null) {
                    return PdfImageLoaderModel(controller, article)
                }
            }
            return buildOnlineUrl(article)
        }

        /**
         * Same choice as createLoader, but the online URL is built for page with the third
         * buildImageUrl argument true; the PDF model receives no page, which is only logged.
         */
        @JvmStatic
        fun createLoaderForPage(controller: PdfDocumentController?, article: Article2, page: Int): Any {
            val section = article.section
            if(controller != null && section != null) {
                val issueRef = section.issueRef
                if(issueRef != null && issueRef.getPublication() != null) {
                    t80.a_2.a.f("Creating pdf loader %s", page)
                    return PdfImageLoaderModel(controller, article)
                }
            }

            t80.a_2.a.f("Creating online loader %s", page)
            val url = ArticleImageFiles.buildImageUrl(article, page, true)
            t80.a_2.a.f("Creating online url %s", url)
            return url
        }

        /**
         * Online URL for page 0 with the flag false; createLoader also uses it as its fallback.
         */
        @JvmStatic
        fun buildOnlineUrl(article: Article2): String {
            val url = ArticleImageFiles.buildImageUrl(article, 0, false)
            t80.a_2.a.f("Creating online url %s", url)
            return url
        }

        /**
         * Index i maps a 6-bit value to its base64 character.
         */
        private val charMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

        fun base64Encode(bs: ByteArray): String {
            // pad is how many zero bytes make the length a multiple of three: sizes 3, 4 and 5
            // give 0, 2 and 1.
            val pad = (3 - bs.size % 3) % 3
            val paddedArray = ByteArray(bs.size + pad)
            System.arraycopy(bs, 0, paddedArray, 0, bs.size)

            val buf = StringBuilder()

            // Each step packs three bytes into 24 bits and emits four 6-bit characters; masking
            // with 0xff stops negative bytes from sign-extending.
            for(i in 0 until bs.size step 3) {
                val triplet = ((paddedArray[i].toInt() and 0xff) shl 16) +
                        ((paddedArray[i + 1].toInt() and 0xff) shl 8) +
                        (paddedArray[i + 2].toInt() and 0xff)

                buf.append(charMap[(triplet shr 18) and 0x3f])
                buf.append(charMap[(triplet shr 12) and 0x3f])
                buf.append(charMap[(triplet shr 6) and 0x3f])
                buf.append(charMap[triplet and 0x3f])
            }

            // The last pad characters came from zero filler, so they are replaced by =. Example: 4
            // bytes run two steps and produce 8 characters, and the last 2 become ==. Empty input
            // gives an empty string.
            return buf.substring(0, buf.length - pad) + "==".substring(0, pad)
        }

        /**
         * Finds the paragraph which contain the [[charIndex]] index character of the whole text.
         */
        fun findParagraphByCharIndex(paragraphInfoList: ArrayList<ParagraphInfo>, charIndex: Int): Int {
            // Binary search that assumes paragraphs are sorted by startIndex and have
            // non-overlapping half-open ranges [startIndex, endIndex).
            var min = 0
            var max = paragraphInfoList.size - 1
            while(min <= max) {
                val mid = (min + max).ushr(1)
                val info = paragraphInfoList[mid]
                val cmp = if(info.startIndex > charIndex) {
                    1
                } else if(info.endIndex <= charIndex) {
                    -1
                } else {
                    0
                }

                when {
                    cmp < 0 -> min = mid + 1
                    cmp > 0 -> max = mid - 1
                    else -> return mid
                }
            }

            // When not found, returns -(insertion point + 1), which is always negative. Example:
            // ranges [0,5) and [5,9) with charIndex 9 end with min 2, giving -3; an empty list
            // gives -1.
            return -(min + 1)
        }

        /**
         * Finds the paragraph which contain the [[lineIndex]] line
         */
        fun findLineByLineIndex(paragraphInfoList: ArrayList<ParagraphInfo>, lineIndex: Int): Int{
            // Same search as findParagraphByCharIndex, run over the half-open line range
            // [startLineIndex, endLineIndex).
            var min = 0
            var max = paragraphInfoList.size - 1
            while(min <= max) {
                val mid = (min + max).ushr(1)
                val info = paragraphInfoList[mid]
                val cmp = if(info.startLineIndex > lineIndex) {
                    1
                } else if(info.endLineIndex <= lineIndex) {
                    -1
                } else {
                    0
                }

                when {
                    cmp < 0 -> min = mid + 1
                    cmp > 0 -> max = mid - 1
                    else -> return mid
                }
            }

            // Returns -(insertion point + 1) when no paragraph holds lineIndex, for example when
            // it lies past the last line.
            return -(min + 1)
        }

        fun createRtpDataSpec(i: Int): a5.f_2 {
            // Builds an a5.f_2 from an rtp URI carrying i as its port, with an empty header map
            // and the other arguments fixed.
            return a5.f_2(Uri.parse("rtp://0.0.0.0:$i"), 0L, 1, null, emptyMap<String, String>(), 0L, -1L, null, 0, null)
        }

        fun <T> getOrCreateCancellableContinuation(d: kotlin.coroutines.Continuation<T>): y40.i_2<T> {
            // Only d50.h instances can hand back an existing y40.i_2; any other continuation gets
            // a new y40.i_2 with first argument 1.
            if (d is d50.h<*>) {
                var claimed: y40.i_2<T>? = null
                // Loops on the atomic field d50.h.i. A null is replaced by the marker d50.i_2.b
                // and nothing is claimed. A y40.i_2 is taken only if the compare-and-set to the
                // marker wins; otherwise the loop re-reads. The marker or a Throwable makes it
                // spin, and any other value throws.
                loop@ while (true) { 
                    val state = d50.h.i.get(d)
                    when (state) {
                        null -> {
                            d50.h.i.set(d, d50.i_2.b)
                            break@loop
                        }
                        is y40.i_2<*> -> {
                            if (d50.h.i.compareAndSet(d, state, d50.i_2.b)) {
                                @Suppress("UNCHECKED_CAST")
                                claimed = state as y40.i_2<T>
                                break@loop
                            }
                        }
                        d50.i_2.b, is Throwable -> {
                            // spin until the state changes
                        }
                        else -> throw IllegalStateException("Inconsistent state $state")
                    }
                }
                var result: y40.i_2<T>? = null
                if (claimed != null) {
                    val o = y40.i_2.h_3.get(claimed!!)
                    // A claimed instance whose h_3 state is y40.r_2 with a non-null d is not
                    // reused: m() is called on it and a new y40.i_2(2, d) is returned. Otherwise g
                    // and h_3 are reset and the same instance is returned.
                    if (o is y40.r_2 && o.d != null) {
                        claimed!!.m()
                    } else {
                        y40.i_2.g.set(claimed!!, 0x1fffffff)
                        y40.i_2.h_3.set(claimed!!, y40.b_2.b)
                        result = claimed
                    }
                    result?.let {
                        return it
                    }
                }
                // Reached when nothing was claimed or the claimed instance was rejected.
                return y40.i_2(2, d)
            }
            return y40.i_2(1, d)
        }

        fun setCancellationHandler(continuation: y40.h<*>, handler: y40.g_2) {
            // Only y40.i_2 takes the handler, through u; other implementations of y40.h throw
            // UnsupportedOperationException.
            if (continuation is y40.i_2<*>) {
                val impl = continuation
                impl.u(handler)
                return
            }
            throw UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported")
        }

        /**
         * Evaluates the contents equality.
         */
        fun areContentsEqual(list: List<Any?>, other: List<Any?>): Boolean {
            // Different sizes fail before any item is compared, so an empty list equals only
            // another empty list.
            if(list.size != other.size) return false
            list.withIndex().forEach { (index, item) ->
                if(item is DiffEquals &&  other[index] is DiffEquals) {
                    if(!item.isContentEqual(other[index])) return false
                } else if(item != other[index]) {
                    return false
                }
            }
            return true
        }

        fun normalizePath(s: String?): String {
            // Null and empty input both give an empty string, which also keeps the s!! below from
            // failing.
            if(TextUtils.isEmpty(s)) {
                return ""
            }

            // With no leading or trailing slash and no doubled slash there is nothing to strip, so
            // s is returned unchanged.
            if(!s!!.startsWith("/") && !s.endsWith("/") && !s.contains("//")) {
                return s
            }

            val pathBuf = StringBuilder()
            // Rejoins the non-empty segments with single slashes. Example: "/a//b/" splits into
            // "", "a", "", "b", "" and becomes "a/b", while "///" becomes "".
            for(p in s.split("/")) {
                if(!TextUtils.isEmpty(p)) {
                    if(pathBuf.isNotEmpty()) {
                        pathBuf.append("/").append(p)
                    } else {
                        pathBuf.append(p)
                    }
                }
            }
            return pathBuf.toString()
        }

        fun requiresRequestBody(method: String): Boolean {
            // Matching is case-sensitive, so only uppercase GET and HEAD return false; every other
            // string, including "get", returns true.
            when(method) {
                "GET", "HEAD" -> return false
            }
            return true
        }

        fun buildInternalDescriptor(classDescriptor: u20.e_2, jvmDescriptor: String): String {
            val unsafeName = a40.e_2.g(classDescriptor).i()
            val mappedClass = t20.c_2.f(unsafeName)
            var internalName: String
            // Prefers the name from t20.c_2.f when it maps the class, and otherwise derives it
            // from the descriptor through p6_2.c. The result is that name, a dot, then
            // jvmDescriptor.
            if(mappedClass != null) {
                internalName = b40.c_2.e(mappedClass)
            } else {
                internalName = p6_2.c(classDescriptor, m30.b0_2.a)
            }
            return "$internalName.$jvmDescriptor"
        }

        /**
         * Creates the star projection type for the given type parameter.
         */
        fun createStarProjectionType(typeParameter: u20.y0_2): k40.a0_2 {
            val container = typeParameter.d_5()

            val parameters: List<u20.y0_2>

            // Type parameters come from the container: through h().getParameters() for u20.i_2 or
            // getTypeParameters() for u20.v_2. Any other container throws
            // IllegalArgumentException.
            when(container) {
                is u20.i_2 -> {
                    parameters = container.h().getParameters()
                }
                is u20.v_2 -> {
                    parameters = container.getTypeParameters()
                }
                else -> {
                    throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
                }
            }

            // Holds one entry per container parameter, in order, taken from each parameter's h().
            // The type parameter's own upper bounds supply the argument substituted into, and
            // a40.e_2.e supplies the fallback.
            val starProjections = ArrayList<k40.y0_2>(parameters.size)
            for(parameter in parameters) {
                starProjections.add((parameter.h()))
            }

            return getStarProjectionType(starProjections, typeParameter.getUpperBounds(), a40.e_2.e(typeParameter))
        }

        fun estimateWidth(block: ArticleFeedItem): Double {
            // Title length times 1.5, so a 10-character title gives 15.0 and a missing title gives
            // 0.0.
            val text = block.article.getTitle(true)?.text
            val l = text?.length ?: 0
            return l * 1.5
        }

        fun createScopedIntrinsic(
            usage: k40.l1_2,
            firstOption: Boolean = false,
            secondOption: Boolean = false,
            descriptor: x20.i_2? = null
        ): i30.a_2 {
            // descriptor becomes a one-element set, or stays null when absent; secondOption is
            // passed to i30.a_2 ahead of firstOption.
            val set = descriptor?.let {
                i0_2.singletonSet(it)
            }
            return i30.a_2(usage, secondOption, firstOption, set, 34)
        }
    }

    fun setEnabledState(state: Boolean) {
        throw NullPointerException()
    }

    fun setVisibilityState(v: Boolean) {
        throw NullPointerException()
    }

    override fun zza(): Any? {
        // Each call reads kind and returns the value from one source; the cast target differs per
        // branch, and the last branch converts zzT() to Int.
        when(kind) {
            19 -> {
                // reads the flag list so that it is loaded first
                xf.i0_2.a
                return (lb_2.c.b.b as mb_2).zzb()
            }
            20 -> {
                return (vb_2.c.b.b as wb_2).zza()
            }
            21 -> {
                // As in branch 19, xf.i0_2.a is read before the value is fetched; branches 20 and
                // 13 skip this step.
                xf.i0_2.a
                return pb_2.c.get().zzG()
            }
            22 -> {
                xf.i0_2.a
                return dd_2.c.get().zze()
            }
            13 -> {
                return of.d_2()
            }
            else -> {
                xf.i0_2.a
                return pb_2.c.get().zzT().toInt()
            }
        }
    }
}
