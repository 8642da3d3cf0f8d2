/*
 * Works out and holds this device's identity and build facts: a stable device id with its prefixed
 * form and salted MD5 hash, an affiliation string, app version, carrier, user agent and an
 * app-updated flag. The constructor does all the work in a fixed order. It reads resources and
 * package info first, then resolves the affiliation, then detects an update. Only then does it
 * call resolveDeviceId, which picks an id source and ends in updateHash. The advertising id is
 * fetched off the main thread and lands later in remoteAffiliation.
 */
package app.config

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.core.ValueHolder
import ch.laregione.app.R
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io
import timber.log.Timber
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.zip.ZipFile

/**
 * Every value except remoteAffiliation is final once the constructor returns; deviceId, prefixedId
 * and hash change afterwards only through resolveDeviceId or updateHash.
 */
class DeviceId(val context: Context) : NavHost {
    /**
     * Comes from stored prefs, the telephony device id, the Android id or a random UUID, and may
     * then carry the package name as a suffix.
     */
    var deviceId: String? = null
        private set
    /**
     * The same prefs hold "DeviceId.Value", "DeviceId.Algorithm" and "savedAffiliation".
     */
    val prefs: SharedPreferences =  context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)

    /**
     * Always "android_" plus deviceId, so a null id gives "android_null".
     */
    var prefixedId: String? = null
        private set

    /**
     * 32 lowercase hex characters of MD5 over the salt and prefixedId; stays null if MD5 is
     * unavailable.
     */
    var hash: String? = null
        private set
    /**
     * Null until the background advertising-id call completes, and stays null when Play services
     * are not available.
     */
    var remoteAffiliation: String? = null
        private set
    /**
     * Starts as the postloaded resource string and is replaced only by a saved, system-APK or
     * preloaded value.
     */
    var affiliation: String
        private set
    /**
     * Compares the current versionCode with the one stored at the last launch; on a first launch
     * with this check it is true only if an older stored device id exists.
     */
    val appUpdated: Boolean // true, if app updated

    private var includePackageInId: Boolean = false
    private var appendPackageToUserId: Boolean = false
    /**
     * 1, 3 or 5 after resolution, matching the id source listed on resolveDeviceId.
     */
    var idAlgorithm: Int = 0

    val packageName: String
    @JvmField val serviceName: String
    @JvmField val versionName: String
    /**
     * Stays -1 when package info cannot be read.
     */
    private var versionCode: Long = -1
    val androidId: String?

    @JvmField val osVersion: String = Build.VERSION.RELEASE
    @JvmField val manufacturer: String = Build.MANUFACTURER
    @JvmField val model: String = Build.MODEL
    @JvmField val draviNoVersion: String = "7.0"

    val networkOperator: String
    @JvmField val userAgent: String
    val versionInfo: String

    /**
     * 0 when there is no device id.
     */
    val deviceIdHashCode: Int
        get() = deviceId?.hashCode() ?: 0

    /** The client number the server knows this device by (the hash code of the device id). */
    fun clientNumber(): Int = deviceIdHashCode

    /** The user name of this device's own account (the prefixed device id a registration sends). */
    val deviceUserName: String?
        get() = prefixedId

    /** The name this device is registered under (its model), offered when the reader signs in. */
    val clientName: String
        get() = model

    /** The mobile carrier the device is on. */
    val carrierId: String
        get() = networkOperator

    /** The advertising id, once Play services have handed it over (empty or null before). */
    val advertisingId: String?
        get() = remoteAffiliation

    /** The vendor id: the Android id of the device. */
    val vendorId: String?
        get() = androidId

    /** The PressDisplay service is the one this build is named after. */
    override val pressDisplayServiceName: String
        get() = serviceName

    /** A single-account build works with the service it is named after. */
    override val selectedService: String
        get() = serviceName

    /** The build starts readers with the short onboarding intro rather than the full onboarding. */
    val showOnboardingIntro: Boolean
        get() = context.resources.getBoolean(R.bool.show_onboarding_intro)

    /**
     * packageName, the two package flags, androidId and idAlgorithm must be set before
     * resolveDeviceId, because updateHash reads them.
     */
    init {
        packageName = context.packageName
        serviceName = context.getString(R.string.service_name)
        includePackageInId = context.resources.getBoolean(R.bool.device_id_includes_package)
        affiliation = context.resources.getString(R.string.affiliation_postloaded)
        // Only "true", in any case, enables this; any other text reads as false.
        appendPackageToUserId = context.getString(R.string.user_id_package_append).toBoolean()

        @SuppressLint("HardwareIds")
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // A result of 0 means Play services are usable. The id is read on the io scheduler and
        // stored on the main thread, so it is not ready when the constructor returns.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.a_2.a) == 0) {
            Single.fromCallable(Callable<String> {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
            })
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .subscribe { remoteAffiliation = it }
        }

        var pinfo: PackageInfo? = null
        try {
            pinfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.d(e)
        }

        if (pinfo != null) {
            // The build's version name and code feed appUpdated, userAgent and versionInfo.
            versionName = pinfo.versionName
            versionCode = pinfo.versionCode.toLong()
        } else {
            // Without package info the version name falls back to "7.0" and versionCode keeps -1.
            versionName = "7.0"
        }

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        networkOperator = tm.networkOperatorName

        var savedAffiliation: String? = prefs.getString("savedAffiliation", null)

        // The holder is handed to the APK filter below and is then read back to see whether an
        // affiliation was found.
        val loadedAffiliation = ValueHolder<String>(savedAffiliation)

        // A non-empty saved affiliation skips the whole package lookup.
        if (TextUtils.isEmpty(savedAffiliation)) {
            try {
                val pm = context.packageManager
                val appInfo = pm.getApplicationInfo(context.packageName, 32768)
                // An updated system app looks for the affiliation in the APKs under /system/app; a
                // plain system app uses the preloaded string, and any other install keeps the
                // postloaded default.
                if (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
                    // an update replaced the system app: look for the affiliation in /system/app
                    val systemPath = File("/system/app")
                    // Can be null if the directory cannot be listed, which skips the ZIP scan.
                    val affiliationApketApk = systemPath.list(AffiliationApkFilter(loadedAffiliation, pm, context))

                    if (TextUtils.isEmpty(loadedAffiliation.value)) {
                        if (affiliationApketApk != null) {
                            var zf: ZipFile? = null
                            var reader: BufferedReader? = null

                            try {
                                for (f in affiliationApketApk) {
                                    // Closes the archive opened on the previous pass before
                                    // opening the next one.
                                    try { zf?.close() } catch (e: IOException) { Timber.d(e) }
                                    zf = ZipFile(File(systemPath, f).absolutePath)

                                    val zentry = zf.getEntry("assets/affiliation_system.txt")
                                    if (zentry != null) {
                                        reader = BufferedReader(InputStreamReader(zf.getInputStream(zentry)))
                                    }
                                    if (reader != null) {
                                        // Only the first line of the asset is used, and the first
                                        // APK that has it ends the loop.
                                        loadedAffiliation.value = reader.readLine()
                                        break
                                    }
                                }
                            } catch (e: Exception) {
                                Timber.d(e)
                            } finally {
                                // Releases the reader and archive whether the scan found a value,
                                // found nothing or threw.
                                if (reader != null) {
                                    try {
                                        reader.close()
                                    } catch (e: IOException) {
                                        Timber.d(e)
                                    }

                                }
                                if (zf != null) {
                                    try {
                                        zf.close()
                                    } catch (e: IOException) {
                                        Timber.d(e)
                                    }

                                }
                            }
                        }
                    }

                    // remember the found affiliation
                    if (!TextUtils.isEmpty(loadedAffiliation.value)) {
                        // Only a found value is saved, so later launches take the else branch
                        // below and skip the scan.
                        try {
                            affiliation = loadedAffiliation.value ?: ""
                            val editor = prefs.edit()
                            editor.putString("savedAffiliation", affiliation).apply()
                        } catch (e: Exception) {
                            Timber.d(e)
                        }

                    }
                } else if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    // The preloaded value is not saved to prefs.
                    affiliation = context.getString(R.string.affiliation_preloaded)
                }
            } catch (e: Exception) {
                // Any failure in the lookup leaves affiliation at its last value, normally the
                // postloaded default.
                Timber.d(e)
            }

        } else {
            affiliation = savedAffiliation ?: ""
        }

        idAlgorithm = prefs.getInt("DeviceId.Algorithm", 0)

        //check app update of current session vs last known
        val updateExperimentsPrefs = context.getSharedPreferences("update_detection", Context.MODE_PRIVATE)
        // For example, a stored 41 and a current versionCode of 42 give true, and equal values
        // give false.
        appUpdated = if (updateExperimentsPrefs.contains("last_known_app_build_version")) {
            updateExperimentsPrefs.getLong("last_known_app_build_version", -10) != versionCode
        } else {
            prefs.getString("DeviceId.Value", null) != null//old installation
        }
        // The current code is written on every launch, so the next launch compares against it.
        updateExperimentsPrefs.edit().putLong("last_known_app_build_version", versionCode).apply()

        resolveDeviceId()

        //user Agent
        userAgent = String.format("DraviNo/%s (Android %s; %s/%s) %s/%s",
                draviNoVersion, Build.VERSION.RELEASE, manufacturer, model, packageName, versionName)

        //version info
        versionInfo = String.format(Locale.US, "%s/%s\n%s", versionName, versionCode, packageName)
    }

    /**
     * Must run after deviceId is set. It optionally suffixes the id, then rebuilds prefixedId and
     * hash from it.
     */
    fun updateHash() {
        // The contains check stops the suffix from being added twice when this runs again on the
        // same id.
        if (deviceId != null && !deviceId!!.contains(packageName)) {
            if (includePackageInId) {
                // For example, id "abc" and package "x.y" give "abc_x.y"; the "." form gives
                // "abc.x.y". The underscore form takes precedence when both flags are set.
                deviceId = deviceId!! + '_'.toString() + packageName
            } else if (appendPackageToUserId) {
                deviceId = deviceId!! + '.'.toString() + packageName
            }
        }

        prefixedId = "android_" + deviceId
        try {
            val salt1 = "YOUR_DEVICE_ID_SALT"
            val plain = """$salt1$prefixedId"""
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(plain.toByteArray())
            val md5sum = md5.digest()
            // Signum 1 makes the digest a non-negative number, so its hex form has no minus sign
            // but loses leading zeros.
            val bi = BigInteger(1, md5sum)
            val weak = bi.toString(16)
            // A 16-byte digest needs 32 hex digits. If toString gives 30, the loop runs for i in
            // 0..1 and prepends two zeros.
            if (weak.length < md5sum.size * 2) {
                val sb = StringBuilder(md5sum.size * 2)
                for (i in 0..md5sum.size * 2 - weak.length - 1) {
                    sb.append('0')
                }
                sb.append(weak)
                hash = sb.toString()
            } else {
                hash = weak
            }
        } catch (e: NoSuchAlgorithmException) {
            Timber.tag(DeviceId::class.java.name)
            Timber.e(e, "MD5 algorythm is not supported")
        }

    }

    /**
     * @return
     * 1 - IMEI
     * 3 - Android Id
     * 5 - UUID (random emulation)
     */
    fun resolveDeviceId(): Int {
        // A stored id that passes isValidId is reused as is, and the stored algorithm number is
        // returned.
        deviceId = prefs.getString("DeviceId.Value", null)
        if (deviceId != null && isValidId) {
            updateHash()
            return idAlgorithm
        }

        //deviceId is not valid. Trying to restore
        if (idAlgorithm < 1) {
            // Each fallback runs only if the stored algorithm is below its number, so an id source
            // already tried is not retried.
            val pm = context.packageManager
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                // 0 is the granted result; without the permission the IMEI step is skipped.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == 0) {

                    try {
                        @SuppressLint("MissingPermission")
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // If this value is invalid, the method falls through to the Android id
                        // step below.
                        deviceId = tm.deviceId
                        idAlgorithm = 1
                        if (isValidId) {
                            updateHash()
                            return idAlgorithm
                        }
                    } catch(e: SecurityException){
                        Timber.d(e)
                    }
                }
            }
        }

        if (idAlgorithm < 3) {
            deviceId = androidId
            idAlgorithm = 3
            if (isValidId) {
                updateHash()
                return idAlgorithm
            }
        }

        // The random UUID always passes isValidId, so the method ends here with algorithm 5.
        if (idAlgorithm <= 5) {
            deviceId = UUID.randomUUID().toString()
            idAlgorithm = 5
        }
        updateHash()

        return idAlgorithm
    }

    val isValidId: Boolean
        get() {
            if (deviceId == null) return false
            // Zeros count as blanks. For example, "000000" trims to empty and is invalid, "0a0"
            // trims to "a" and is valid, and "Unknown" is rejected in any case.
            val trimmed = deviceId!!.replace('0', ' ').trim { it <= ' ' }
            return trimmed.isNotEmpty() && !trimmed.equals("unknown", ignoreCase = true)
        }
}
