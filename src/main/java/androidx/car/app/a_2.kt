package androidx.car.app

import com.google.gson.JsonElement
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Mapping step whose work is chosen by [kind]; the input must match the type that kind reads.
 */
class a_2<T, R>(@JvmField val kind: Int) : Function<T, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: T & Any): R {
        return when (kind) {
            10 -> {
                // A failed product query yields no product details instead of an error, so the
                // billing screen shows nothing to buy.
                Timber.e(input as Throwable)
                emptyMap<String, Any>() as R
            }
            else -> {
                // 16: the page sets arrive as a JSON array; each entry is handed on.
                val json = input as JsonElement
                (if (json.isJsonArray) json.asJsonArray.toList() else listOf(json)) as R
            }
        }
    }

    companion object {
        /** Appends the value and the closing character, then returns the whole text. */
        @JvmStatic
        fun e(builder: StringBuilder, value: Boolean, end: Char): String {
            builder.append(value)
            builder.append(end)
            return builder.toString()
        }
    }
}
