package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import com.evsanor.dravino.android.core.Service
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import logging.Logger
import signals.Emitter
import java.math.BigInteger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's network state: connectivity, transport and metering read from the
 * ConnectivityManager, and a stream of connected/disconnected changes fed by a default-network
 * callback registered once the application context is set (AppServices does that at start-up).
 */
object NetworkUtils {

    /** Set at start-up; the connectivity receiver publishes through it. */
    @JvmField
    var stateEmitter: Emitter? = null

    /** The build's offline mode (R.bool.offline_mode): the app then never counts as online. */
    @JvmField
    var offlineMode: Boolean = false

    /** The application context; setting it starts watching the default network. */
    @JvmStatic
    var context: Context? = null
        set(value) {
            field = value?.applicationContext ?: value
            if (value != null) {
                startWatching()
            }
        }

    private val states: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    /** The connectivity manager the default-network callback is registered with (a new application context registers anew). */
    private var watching: ConnectivityManager? = null

    private val connectivityManager: ConnectivityManager?
        get() = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @Suppress("DEPRECATION")
    private fun startWatching() {
        val manager = connectivityManager ?: return
        synchronized(this) {
            if (watching === manager) {
                return
            }
            watching = manager
        }
        onWifi = isWifi()
        if (states.value != isConnected()) {
            states.onNext(isConnected())
        }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = publish()

            override fun onLost(network: Network) = publish()

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = publish()
        }
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                manager.registerDefaultNetworkCallback(callback)
            } else {
                manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
            }
        } catch (e: RuntimeException) {
            Logger.logError(e)
        }
    }

    /** Whether the device was on Wi-Fi at the last change (a change between Wi-Fi and mobile data is published too). */
    private var onWifi = false

    /** Publishes the current state to the stream and the plain listeners. */
    private fun publish() {
        val connected = isConnected()
        val wifi = isWifi()
        if (states.value != connected || onWifi != wifi) {
            onWifi = wifi
            states.onNext(connected)
        }
        for (listener in listeners) {
            listener()
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = connectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean = isConnected()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    /** Connected and not in the build's offline mode. */
    @JvmStatic
    fun isOnline(): Boolean = !offlineMode && isConnected()

    @get:JvmName("getOnline")
    @JvmStatic
    val isOnline: Boolean
        get() = isOnline()

    @JvmStatic
    fun isOffline(): Boolean = !isOnline()

    private fun hasTransport(transport: Int): Boolean {
        val manager = connectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        return capabilities.hasTransport(transport)
    }

    @JvmStatic
    fun isWifi(): Boolean = isConnected() && hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    @JvmStatic
    fun isWifiConnected(): Boolean = isWifi()

    @JvmStatic
    fun isMobileConnection(): Boolean = isConnected() && hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

    /** The active network costs money per byte (mobile data, a metered hotspot). */
    @JvmStatic
    fun isMetered(): Boolean = connectivityManager?.isActiveNetworkMetered ?: false

    @JvmStatic
    fun isMeteredConnection(): Boolean = isMetered()

    /** Background data is restricted: a metered network with the system's data saver on. */
    @JvmStatic
    fun isRestricted(): Boolean {
        val manager = connectivityManager ?: return false
        return manager.isActiveNetworkMetered &&
                manager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }

    /** The service the REST requests go to: the service manager's current service. */
    @JvmStatic
    fun currentService(): Service? = app.DraviNoApp.getExistingInstance().serviceManager.currentService

    /** REST calls can be made: the app is online and a current service is known. */
    @JvmStatic
    fun isRestApiEnabled(): Boolean = isOnline() && currentService() != null

    /**
     * An id of the network the device is on: the access point address (BSSID) on Wi-Fi, the
     * network handle otherwise, null when not connected.
     */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkId(): String? {
        val manager = connectivityManager ?: return null
        val network = manager.activeNetwork ?: return null
        if (isWifi()) {
            try {
                val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                val bssid = wifiManager?.connectionInfo?.bssid
                if (!bssid.isNullOrEmpty()) {
                    return bssid
                }
            } catch (e: SecurityException) {
                Logger.logError(e)
            }
        }
        return network.toString()
    }

    /** "aa:bb:cc:dd:ee:ff" as a number; null when the text is no hexadecimal address. */
    @JvmStatic
    fun bssidToNumber(bssid: String?): BigInteger? {
        if (bssid.isNullOrEmpty()) {
            return null
        }
        val digits = bssid.replace(":", "").replace("-", "")
        return try {
            BigInteger(digits, 16)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /** Runs [listener] on every change of the network. */
    @JvmStatic
    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    /** Registers [callback] for changes of Wi-Fi networks. */
    @JvmStatic
    fun registerCallback(callback: ConnectivityManager.NetworkCallback) {
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        try {
            connectivityManager?.registerNetworkCallback(request, callback)
        } catch (e: RuntimeException) {
            Logger.logError(e)
        }
    }

    /** The connected state now and at every change. */
    @JvmStatic
    fun emitter(): Observable<Boolean> = states.distinctUntilChanged()

    /** Delivers the connected state now and at every change, a change between Wi-Fi and mobile data included. */
    @JvmStatic
    fun observeNetwork(consumer: Consumer<in Boolean>): Disposable = states.subscribe(consumer)

    /** Delivers the connected state at every change (not the current one). */
    @JvmStatic
    fun subscribe(consumer: Consumer<in Boolean>): Disposable = emitter().skip(1).subscribe(consumer)

    /** Delivers the connected state now and at every change. */
    @JvmStatic
    fun observeConnection(consumer: Consumer<in Boolean>): Disposable = emitter().subscribe(consumer)
}
