/*
 * Holds one untyped value whose role depends on the constructor: the app's manifest meta-data
 * Bundle or the application context, an AtomicInteger counter, a Gson TypeAdapter, or any passed
 * object. The session settings getters read the Bundle and return null when a key is missing, so
 * absence stays distinct from a stored default. report logs errors through a SessionIdRequest
 * holder, and readJson parses through the adapter holder. The companion builds a codec string from
 * two bytes of a config record.
 */
package app.datastore

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import app.measurement.ErrorReporter
import app.measurement.SessionIdRequest
import app.sessions.SettingsSource
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SettingsHolder : SettingsSource, ErrorReporter
{
    val holder: Any
    constructor(context: Context, kind: Int)
    {
        // Kind 4 keeps the application context; every other kind reads the package's manifest
        // meta-data.
        if (kind == 4) {
            com.google.android.gms.common.internal.g_2.h(context)
            val applicationContext = context.applicationContext
            com.google.android.gms.common.internal.g_2.h(applicationContext)
            holder = applicationContext
        }
        else
        {
            val bundle = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

            // An app without meta-data gets an empty Bundle, so the getters return null instead of
            // failing the cast.
            holder = bundle ?: Bundle.EMPTY

        }

    }

    constructor(){
        holder = AtomicInteger(0)
    }

    constructor(gson: Gson, token: TypeToken<*>) {
        holder = gson.getAdapter(token)
    }

    constructor(param : Any) {
        holder = param
    }

    override  fun sessionsEnabled(): Boolean?
    {
        val bundle = holder as Bundle
        // containsKey is checked first because getBoolean would return false for a missing key.
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            bundle.getBoolean("firebase_sessions_enabled")
        } else null
    }

    override fun restartTimeout(): Duration?
    {
        val bundle = holder as Bundle
        return if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            val secs: DurationUnit = DurationUnit.SECONDS
            // The value is stored as whole seconds, so 1800 becomes a 30-minute Duration.
            val interval = bundle.getInt("firebase_sessions_sessions_restart_timeout").toDuration(secs)
            interval
        } else null
    }

    // Manifest values cannot change at runtime, so there is nothing to refresh.
    override suspend fun refresh() {

    }

    override fun samplingRate(): Double?
    {
        val bundle = holder as Bundle
        return if (bundle.containsKey("firebase_sessions_sampling_rate")) {
            bundle.getDouble("firebase_sessions_sampling_rate")
        } else null
    }

    override fun report(bundle: Bundle, source: String?, label: String?)
    {
        // Only a null or empty source is logged; any other source throws IllegalStateException.
        if (!TextUtils.isEmpty(source))
        {
            val sessionIdRequest = holder as SessionIdRequest
            throw IllegalStateException("Unexpected call on client side")
        }

        val sessionIdRequest = holder as SessionIdRequest
        sessionIdRequest.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    public fun readJson(reader: InputStreamReader ) : Any?
    {
        // Works only for instances built with the Gson constructor.
        val adapter = holder as TypeAdapter<Any>

        return adapter.fromJson(reader)
    }
    companion object {
        // Builds "<codec>.0<profile>.<level>" from two config bytes
        @JvmStatic
        fun buildCodecString(bits: androidx.media3.common.util.ParsableByteArray): SettingsHolder?
        {
            // After two skipped bytes, the first byte's upper seven bits give the profile, and its
            // lowest bit is joined with the next byte's upper five bits to form the level.
            bits.skipBytes(2)
            val header = bits.readUnsignedByte()
            val levelBits = bits.readUnsignedByte() shr 3
            // Profiles other than 4, 5, 7, 8 and 9 give null.
            val str = when (header shr 1) {
                4, 5, 7 -> {
                    "dvhe"
                }
                8 -> {
                    "hev1"
                }
                9 -> {
                    "avc3"
                }
                else -> return null
            }
            // Example: header 16 and next byte 48 give profile 8, levelBits 6 and level (0 shl 5)
            // or 6 = 6, which builds "hev1.08.06".
            val level = ((header and 1) shl 5) or (levelBits and 31)
            val sb = StringBuilder()
            sb.append(str)
            sb.append(".0")
            val profile = header shr 1
            sb.append(profile)
            // Accepted profiles are all single digits, so ".0" pads them to two digits; levels
            // below 10 get the same padding, and 13 gives ".13".
            if (level < 10) {
                sb.append(".0")
            } else
            {
                sb.append('.')
            }
            sb.append(level)
            return SettingsHolder(sb.toString())
        }
    }

}
