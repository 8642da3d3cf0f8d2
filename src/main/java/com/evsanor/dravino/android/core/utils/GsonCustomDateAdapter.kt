/*
 * Gson type adapter that reads and writes Date values as strings in the pattern given at
 * construction, formatted in the default locale.
 */
package com.evsanor.dravino.android.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GsonCustomDateAdapter(pattern: String) : TypeAdapter<Date>() {

    @JvmField
    val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    override fun read(reader: JsonReader?): Date? {
        return try {
            // Parsing is synchronized on the shared SimpleDateFormat, which is not thread-safe. A
            // null reader gives null, and any parse failure is logged and gives null instead of
            // throwing.
            reader?.nextString()?.let { synchronized(dateFormat) { dateFormat.parse(it) } }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    override fun write(out: JsonWriter?, value: Date?) {
        if (value != null && out != null) {
            out.value(dateFormat.format(value))
        }
    }

}
