/*
 * Polls a service for the reader's hotspot status and turns each answer into stream emissions and,
 * when no screen is listening, a system notification. refreshStatus builds an NdRequest whose
 * extra content carries the connected access point, the scanned access points that pass a Bloom
 * filter loaded by startWifiScanner, and a stored geo-fence id. The parsed entry becomes
 * currentStatus, and the old one moves to previousStatus. Reloads sent through the main-looper
 * handler run only while statusSubject has observers, and reload itself pushes the work onto the
 * IO scheduler. observeStatus and cancelPending lock statusSubject, so subscribing and clearing
 * subscriptions can't interleave.
 */
package app.hotspot

import android.content.Context
import android.content.SharedPreferences
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.work.m_2
import io.reactivex.internal.functions.Functions as Actions
import app.adapters.ErrorConsumer
import app.api.NdRequest
import app.api.ResponseCache
import androidx.core.content.ContextCompat as PermissionUtils
import app.completable.ActionSource
import app.completable.CompletableWrapper
import app.config.AppConfig
import app.config.RemoteConfigRepository
import app.config.UserPreferences
import app.consumers.ValueConsumer
import app.core.AppDialogs
import app.core.NetworkUtils
import app.core.ServiceReachability
import app.core.ValueHolder
import app.inject.InstanceProvider
import app.dialogs.AllowClickListener
import app.dialogs.CancelClickListener
import app.dialogs.PermissionRequestListener
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import app.functions.ResultConsumer
import app.hash.HashUtils
import io.reactivex.internal.disposables.EmptyDisposable as NoOpDisposable
import app.library.BookPurchaseHolder
import app.listeners.ServiceChangeListener
import logging.Logger
import app.uithread.MainThreadScheduler
import mirovik.MirovikInfo as ItemEntry
import app.observable.CallableObservable
import app.observable.ObservableSource
import app.observers.CallbackSubscriber
import io.reactivex.internal.observers.EmptyCompletableObserver as EmptyObserver
import app.permissions.PermissionRequester
import app.schedulers.SchedulerProvider
import app.sort.SignalComparator
import app.subjects.Emitter
import app.utils.ParseUtils
import app.wifi.WifiObserver
import ch.laregione.app.R
import com.google.firebase.messaging.l_2
import com.evsanor.dravino.android.core.mirovik.model.HotspotLocation
import java.math.BigInteger
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

class HotspotManager(val context: Context, val accountManager: ServiceReachability, val appSettings: AppConfig, val appConfig: UserPreferences, val notifier: AppDialogs, val settingsProvider: InstanceProvider<RemoteConfigRepository>) {

    /**
     * Whether the service has location fencing on for this reader (the polls' mirovik-enabled); the
     * first poll that reports it starts the Wi-Fi scanner.
     */
    @Volatile
    @JvmField
    var locationFencingEnabled: Boolean = false

    /**
     * Whether hotspots can gift newspapers at the user's location: hotspots are on in the app
     * config and the location-based (fencing) hotspot lookup is on.
     */
    val isGiftNewspapersEnabled: Boolean
        get() = appSettings.hotspotConfig.enabled && locationFencingEnabled

    /**
     * Compared in observeStatus with the time since lastUpdateTime; while it is still 0, any
     * elapsed millisecond counts as stale.
     */
    @Volatile
    var refreshIntervalMs: Int = 0

    /**
     * Set at the start of each refreshStatus, before the request runs, so a failed request still
     * counts as a fresh update.
     */
    @Volatile
    var lastUpdateTime: Long = 0

    val reloadHandler = HotspotReloadHandler(Looper.getMainLooper())
    var refreshTask: Runnable? = null

    /**
     * Holds the entry that currentStatus replaced; observeStatus compares the status fields of the
     * two entries to build the changed flag it emits.
     */
    @Volatile
    var previousStatus = ItemEntry()

    @Volatile
    var currentStatus = ItemEntry()

    /**
     * The private "Hotspot" preferences file, which holds the per-id notification times
     * (HS.NOTIF.<id>), the last notified id and the current geo-fence.
     */
    val prefs: SharedPreferences
    /**
     * The network id seen at the last refresh; observeStatus reloads when the network id now
     * differs from it.
     */
    var networkId: String? = null
    /**
     * Restored from HS.NOTIF.LAST so that, after a restart, shouldShowNotification can still tell
     * whether a new id is a switch.
     */
    var lastNotifiedId: String?

    val statusSubject: Emitter<Pair<ItemEntry, Boolean>> = Emitter()
    /**
     * Emits once for every refreshStatus(true) that succeeds, changed or not; the Boolean in the
     * pair says whether the entry changed.
     */
    val notifySubject: Emitter<Pair<ItemEntry, Boolean>> = Emitter()

    val disposables: DisposableBag = DisposableBag()
    var wifiScanner: BookPurchaseHolder? = null

    /**
     * With hotspots on, the init block clears a welcome key, queues reload message 1 and
     * subscribes to service and Wi-Fi changes. The queued message reloads only if an observer has
     * subscribed by the time the main looper handles it.
     */
    init {
        prefs = appConfig.context.getSharedPreferences("Hotspot", Context.MODE_PRIVATE)
        lastNotifiedId = prefs.getString("HS.NOTIF.LAST", null)
        prefs.getString("HS.WELCOME.LAST", null)
        if (appSettings.hotspotConfig.enabled) {
            if (locationFencingEnabled) {
                startWifiScanner()
            }
            // The remote flag defaults to true, so unless it is turned off, the stored
            // HS.WELCOME.LAST value is removed at each construction.
            if (settingsProvider.get().getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
                prefs.edit().remove("HS.WELCOME.LAST").apply()
            }
            reloadHandler.apply {
                removeMessages(1)
                sendEmptyMessage(1)
            }
            if (locationFencingEnabled) {
                appConfig.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false)
            }
            // The subscription goes into disposables, so cancelPending ends it when no one
            // observes statusSubject.
            disposables.add(accountManager.observeService(ServiceChangeListener(this, 5)))
            NetworkUtils.registerCallback(WifiObserver(this, 6))
        }
    }


    /**
     * The Wi-Fi scanner: it loads the service's filter of hotspot access points (l_2 kind 4), which
     * each poll checks the access points in reach against.
     */
    fun startWifiScanner() {
        val scanner = BookPurchaseHolder()
        val scanSource = CallableObservable(l_2(4)).subscribeOn(SchedulerProvider.IO)
        val onResult = ValueConsumer(10, m_2(scanner, 2))
        Logger.tag("WifiScanner")
        val onError = ErrorConsumer(13, { throwable: Throwable -> Logger.error(throwable) })
        scanSource.subscribe(CallbackSubscriber(onResult, onError, Actions.EMPTY_ACTION))
        wifiScanner = scanner
    }

    /**
     * Does nothing while hotspots are off or no preferred service is known. The observer joins
     * disposables, so cancelPending can dispose a refresh that is still running.
     */
    fun reload() {
        if (appSettings.hotspotConfig.enabled && accountManager.preferredService != null) {
            val source = ActionSource(RefreshAction(this)).subscribeOn(SchedulerProvider.IO)
            val completable = CompletableWrapper(source)
            val observer = EmptyObserver()
            completable.subscribe(observer)
            disposables.add(observer)
        }
    }

    fun refreshStatus(notify: Boolean) {
        val resultHolder = ValueHolder(currentStatus)
        val service = accountManager.preferredService
        networkId = NetworkUtils.getNetworkId()
        lastUpdateTime = System.currentTimeMillis()
        val extraContent = StringBuilder()
        // A null manager makes wifiManager!! throw inside the try below; that throw is logged, and
        // the connected BSSID becomes "".
        val wifiManager = NetworkUtils.context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        var bssid: String?
        try {
            val wifiInfo: WifiInfo? = wifiManager!!.connectionInfo
            bssid = ""
            if (wifiInfo != null) bssid = wifiInfo.bssid
        } catch (e: Throwable) {
            Logger.logException(e)
            bssid = ""
        }
        // Always sent, even when the BSSID could not be read.
        extraContent.append("<CurrentMACAddress>")
                .append(NetworkUtils.bssidToNumber(bssid))
                .append("</CurrentMACAddress>")
        // Copied to a local so one scanner is used for the whole loop even if wifiScanner is
        // replaced meanwhile.
        val scanner = wifiScanner
        if (scanner != null) {
            val macBuilder = StringBuilder()
            val macs = ArrayList<BigInteger>(10)
            val results: List<ScanResult> = run {
                try {
                    val appContext = NetworkUtils.context
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when granted.
                    // Without both fine and coarse location, no scan results are used.
                    if (appContext == null
                            || PermissionUtils.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") != 0
                            || PermissionUtils.checkSelfPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        return@run ArrayList<ScanResult>()
                    }
                    val scanManager = NetworkUtils.context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                    if (scanManager != null) {
                        val scanResults = scanManager.scanResults
                        if (scanResults != null && scanResults.isNotEmpty()) {
                            // Sorting with SignalComparator(2) sets the order in which matching
                            // addresses are joined into HotSpotMACAddresses.
                            Collections.sort(scanResults, SignalComparator(2))
                            return@run scanResults
                        }
                    }
                } catch (e: Throwable) {
                    Logger.logException(e)
                }
                ArrayList<ScanResult>()
            }
            for (result in results) {
                val mac = NetworkUtils.bssidToNumber(result.BSSID)
                // The filter is loaded asynchronously, so it can still be null on early polls;
                // each access point is then skipped.
                val filter = scanner.purchase
                if (filter != null && mac != null) {
                    // Bloom filter membership test for the access point address
                    val bytes = mac.toString().toByteArray()
                    // The hashes run over the decimal digits of the address number. Masking with
                    // 0xffffffffL reads each signed 32-bit hash as unsigned, so hash1 is never
                    // negative.
                    val hash1 = HashUtils.murmurHash(bytes.size, bytes, -1756908916).toLong() and 0xffffffffL
                    val hash2 = HashUtils.murmurHash(bytes.size, bytes, hash1.toInt()).toLong() and 0xffffffffL
                    var index = 0
                    var matches = 0
                    var hashCount: Int
                    while (true) {
                        hashCount = filter.hashCount
                        if (index >= hashCount) {
                            break
                        }
                        // Double hashing: bit index i is (hash1 + i*hash2), cut to 32 unsigned
                        // bits, modulo bitCount. With hash1=10, hash2=3 and bitCount=64, index 0
                        // hits bit 10 (byte 1, bit 2) and index 1 hits bit 13 (byte 1, bit 5).
                        val bit = ((index * hash2 + hash1).toInt().toLong() and 0xffffffffL) % filter.bitCount
                        val cell = filter.bits[(bit shr 3).toInt()]
                        // Bit b of the filter is bit b%8 of byte b/8, counting from the low-order
                        // bit.
                        if (((1 shl (bit % 8L).toInt()).toByte().toInt() and cell.toInt()) != 0) {
                            matches++
                        }
                        index++
                    }
                    // An address is kept only if all hashCount bits are set. A Bloom filter can
                    // report a false positive, but it never misses an address that was added.
                    if (matches == hashCount) {
                        macs.add(mac)
                    }
                }
            }
            // Joins the matches with commas; with no matches, the HotSpotMACAddresses element is
            // left out of the request.
            for (mac in macs) {
                if (macBuilder.isNotEmpty()) {
                    macBuilder.append(",")
                }
                macBuilder.append(mac)
            }
            if (macBuilder.isNotEmpty()) {
                extraContent.append("<HotSpotMACAddresses>")
                        .append(macBuilder)
                        .append("</HotSpotMACAddresses>")
            }
        }
        val prefs = prefs
        val currentId = prefs.getString("HS.CURRENT.ID", null)
        // The geo-fence is sent only when HS.CURRENT.ID is stored; latitude, longitude and radius
        // fall back to 0 if their keys are missing.
        val current: HotspotLocation? = if (currentId != null) {
            val lat = prefs.getFloat("HS.CURRENT.LAT", 0f)
            val lng = prefs.getFloat("HS.CURRENT.LNG", 0f)
            val radius = prefs.getLong("HS.CURRENT.RADIUS", 0)
            HotspotLocation(currentId, lat.toDouble(), lng.toDouble(), radius)
        } else null

        if (current != null) {
            extraContent.append("<geo-fence-id>")
                    .append(current.id)
                    .append("</geo-fence-id>")
        }
        val request = NdRequest("get-hotspot-status", false)
        request.extraContent = extraContent.toString()
        val statusNode = request.rootElement.getChild("account-status")
        // resultHolder starts as currentStatus, so unless the listener stores a new entry,
        // statusChanged comes out false.
        statusNode.setStartElementListener(MirovikAttributeListener(this, resultHolder))
        val callIntervalNode = request.rootElement.getChild("call-interval")
        callIntervalNode.setEndTextElementListener(TextEndListener(this, 0))
        val locations = ArrayList<HotspotLocation>()
        val locationNode = statusNode.getChild("mirovik-locations").getChild("location")

        locationNode.setStartElementListener(HotspotLocationListener(locations))
        try {
            request.execute(service, null)
            // The comparison uses ItemEntry equality and is read right after execute returns, so
            // the listeners must have run by then.
            val statusChanged = currentStatus != resultHolder.value

            if (locations.isNotEmpty()) {
                throw NullPointerException()
            }
            // The service has location fencing on (and the reader didn't opt out): the Wi-Fi
            // scanner starts, so the next polls send the hotspot access points in reach.
            if (locationFencingEnabled && !appConfig.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false)
                    && appSettings.hotspotConfig.enabled && wifiScanner == null) {
                startWifiScanner()
            }
            if (notify) {
                notifySubject.emit(Pair(resultHolder.value as ItemEntry, statusChanged))
            }
            // On a change, cached responses are trimmed first; a failure there is only logged and
            // does not stop the status update.
            if (statusChanged) {
                val cache = ResponseCache.INSTANCE.cache
                if (cache != null) {
                    try {
                        cache.trimToSize(-1)
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
                // previousStatus must be saved before currentStatus is overwritten, or the two
                // would be equal and observeStatus would report no change.
                previousStatus = currentStatus
                currentStatus = resultHolder.value as ItemEntry
                statusSubject.emit(Pair(resultHolder.value as ItemEntry,
                        statusChanged)
                )
                // The notification path runs only when nothing observes statusSubject; when
                // someone does, the notification is cancelled instead.
                if (!statusSubject.hasObservers()) {
                    if (currentStatus.isActive()) {
                        if (shouldShowNotification(currentStatus.id)) {
                            val title = context.getString(R.string.app_label)
                            // Falls back to the title when the entry's text is null or empty.
                            val text = if (TextUtils.isEmpty(currentStatus.text)) currentStatus.title else currentStatus.text
                            notifier.showNotification(context, title, text)
                            val systemtime = System.currentTimeMillis()
                            val id = currentStatus.id
                            // Both the per-id time and the last id are stored, which are the
                            // values shouldShowNotification compares against.
                            prefs.edit().putLong("HS.NOTIF." + id, systemtime).putString("HS.NOTIF.LAST", id).apply()
                            lastNotifiedId = id
                        }
                    } else {
                        notifier.cancelNotification(context)
                    }
                } else {
                    notifier.cancelNotification(context)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * An empty or null id, or a beta build, never notifies. Otherwise it notifies when more than
     * the period has passed since HS.NOTIF.<id>, or when NOTIFICATION_SHOW_ON_SWITCH is on and the
     * id differs from lastNotifiedId.
     */
    fun shouldShowNotification(id: String?): Boolean {
        val beta = appSettings.isBeta
        val whenShown: Long
        val notificationPeriodMs: Long
        val showOnSwitch: Boolean
        var shouldShow: Boolean = TextUtils.isEmpty(id)
        if (shouldShow || beta) return false

        val sharedKey = "HS.NOTIF." + id
        whenShown = prefs.getLong(sharedKey, 0)
        val periodHours: Int
        val remoteConfigRepository = settingsProvider.get()
        val attr = remoteConfigRepository.store.getAll()
        // The period comes from remote HOTSPOT_NOTIFICATION_INTERVAL in hours and defaults to 3
        // when the key is absent.
        periodHours = if (attr != null && attr.containsKey("HOTSPOT_NOTIFICATION_INTERVAL"))
            ParseUtils.parseInt(3, attr["HOTSPOT_NOTIFICATION_INTERVAL"])
        else 3
        notificationPeriodMs = TimeUnit.HOURS.toMillis(periodHours.toLong())

        showOnSwitch = settingsProvider.get().getBoolean("NOTIFICATION_SHOW_ON_SWITCH", false)

        // Example: shown at 10:00 with a 3-hour period, a 12:00 poll gets false here but a 13:01
        // poll gets true. An id never shown reads 0 and always passes.
        val lessThanInterval = System.currentTimeMillis() - whenShown > notificationPeriodMs
        val lessThanIntervalContent = showOnSwitch && id != lastNotifiedId
        shouldShow = lessThanInterval || lessThanIntervalContent
        Logger.tag("MIROVIK")
        Logger.debug("$id shouldShowNotification $shouldShow: ${System.currentTimeMillis() - whenShown > notificationPeriodMs} || ${showOnSwitch && id != lastNotifiedId}")
        return shouldShow
    }

    /**
     * Runs under the same lock as observeStatus, so clearing can't remove a service subscription
     * that a new observer has just added. clear() keeps the bag usable for later additions.
     */
    fun cancelPending() {
        try {
            synchronized(statusSubject) {
                if (!statusSubject.hasObservers()) {
                    disposables.clear()
                }
            }
        } catch (e: IllegalStateException) {
            Logger.logException(e)
        }

    }

    /**
     * Run once when the location dialog is cancelled, then cleared.
     */
    var pendingAction: Runnable? = null

    /**
     * Calls the listener on the main thread each time the hotspot status changes, as long as the
     * manager lives.
     */
    fun registerOnHotspotStatusChangedListener(listener: () -> Unit) {
        // Only emissions whose flag says the entry changed reach the listener.
        disposables.add(statusSubject.observeOn(MainThreadScheduler.get()).subscribe { change ->
            if (change.second) {
                listener()
            }
        })
    }

    /**
     * Subscribes the observer on the main thread, then either replays the cached status or
     * schedules a reload. Either way the returned disposable belongs to the caller.
     */
    fun observeStatus(observer: HotspotManager.HotspotObserver): Disposable {
        try {
            synchronized(statusSubject) {
                // Read before subscribing, so the service subscription is added again only for the
                // first observer after a clear.
                val hadObservers = statusSubject.hasObservers()
                val disposable = ObservableSource(statusSubject.observeOn(MainThreadScheduler.get())).subscribe(observer)

                val statusChanged = currentStatus.status != previousStatus.status
                // With hotspots off, the cached entry is replayed at once and no request is made.
                if (!appSettings.hotspotConfig.enabled) {
                    statusSubject.emit(Pair(currentStatus, statusChanged))
                } else {
                    if (!hadObservers) {
                        val action = ServiceChangeListener(this, 5)
                        val subscription = accountManager.observeService(action)
                        disposables.add(subscription)
                    }

                    val lastId = networkId
                    val nowId = NetworkUtils.getNetworkId()
                    // True when the network is the same as at the last refresh: both ids are empty
                    // or null, or they are equal.
                    val nowExpired = TextUtils.isEmpty(lastId) && TextUtils.isEmpty(nowId) || (!TextUtils.isEmpty(lastId) && lastId.equals(nowId))
                    // Reloads after a network switch or once refreshIntervalMs has passed.
                    // Example: refreshed 1000 ms ago, interval 60000, same network: the cached
                    // status is emitted. removeMessages makes quick repeat calls collapse into one
                    // reload 250 ms later.
                    if (!nowExpired || System.currentTimeMillis() - lastUpdateTime > refreshIntervalMs) {
                        reloadHandler.apply {
                            removeMessages(1)
                            sendEmptyMessageDelayed(1, 250L)
                        }
                        return disposable
                    }

                    statusSubject.emit(Pair(currentStatus, statusChanged))
                    notifier.cancelNotification(context)
                }
                return disposable
            }
        } catch (e: IllegalStateException) {
            Logger.logException(e)
            // Callers always receive a disposable, even when subscribing failed.
            return NoOpDisposable.INSTANCE
        }

    }

    /**
     * Returns at once if fine location is granted. If the permission was asked before (the
     * Permission.Asked flag in AppConfig.databaseName), a dialog explains the gift feature first;
     * otherwise the system request is made directly.
     */
    fun requestLocationPermission(context: FragmentActivity, declineListener: PermissionRequestListener?) {
        if (PermissionUtils.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            return
        }
        // Asked before: explain why the permission is needed instead of asking again directly
        if (context.getSharedPreferences(AppConfig.databaseName, 0)
                        .getBoolean("Permission.Asked." + "android.permission.ACCESS_FINE_LOCATION", false)) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.hotspot_enable_gifts)
            builder.setMessage(R.string.hotspot_enable_location_application)
            val dialogBuilder = builder.setPositiveButton(R.string.btn_allow, AllowClickListener(context, 1))
                    .setNegativeButton(R.string.btn_cancel, CancelClickListener(this, 1))
            dialogBuilder.setOnCancelListener(CancelListener(this, 0))
            dialogBuilder.setCancelable(true)
            dialogBuilder.show()
            return
        }
        PermissionRequester.request(context, "android.permission.ACCESS_FINE_LOCATION")
    }

    /** Settings' name for [requestLocationPermission]: asks for location unless it is granted already. */
    fun tryBindToLocationService(context: FragmentActivity, declineListener: PermissionRequestListener?) =
        requestLocationPermission(context, declineListener)

    /**
     * An activity result a screen hands on (e.g. the answer of the location settings): on RESULT_OK the hotspot
     * status is loaded again, as location may be available now; any other answer changes nothing.
     */
    fun handleActivityResult(resultCode: Int) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            reload()
        }
    }

    fun interface HotspotObserver : ResultConsumer

    /**
     * Runs on the main looper. Message 1 comes from init immediately and from observeStatus 250 ms
     * delayed, and it reloads only while statusSubject has observers.
     */
    inner class HotspotReloadHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val text = "RELOAD hasObservers: " + statusSubject.hasObservers()
                Logger.tag("MIROVIK")
                Logger.debug(text)
                if (statusSubject.hasObservers()) {
                    reload()
                }
            }
            super.handleMessage(msg)
        }
    }

}
