/*
 * Holds the remote configuration of the current service as a string map in a BehaviorSubject,
 * which replays the latest map to each new subscriber. Construction fetches from the default
 * service at once, or waits for a ServiceAdded event whose service has pressDisplay set. A fetch
 * reads the service's remoteConfigs on an io thread and writes them to a private file as
 * string-resource XML. It then emits non-empty maps on the main thread and sets hasLoaded.
 * getBoolean and Store.getAll read whatever map was emitted last.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import app.cache.EventBus
import events.ServiceAdded as ServiceSetEvent
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Remote config values of the current service.
 */
class RemoteConfigRepository(
    val context: Context,
    serviceManager: ServiceManager,
) {

    /**
     * The file name is the class's simple name, "RemoteConfigRepository".
     */
    val fileName: String = RemoteConfigRepository::class.java.simpleName
    val configSubject = BehaviorSubject.create<Map<String, String>>()

    /** The fetched configuration as a whole. */
    val store = Store()

    inner class Store {
        /** Every key and value fetched; null before the first fetch (or the stored copy) landed. */
        fun getAll(): Map<String, String>? = configSubject.value
    }
    /**
     * Set only on the main thread, and only after a non-empty fetch result.
     */
    var hasLoaded = false

    init {
        // re-emit the current values on the main thread
        Single.fromCallable { configSubject.value ?: emptyMap() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data, _ ->
                if (!data.isNullOrEmpty() && !hasLoaded) {
                    configSubject.onNext(data)
                }
            }
        // fetch the remote config once a service is available
        if (serviceManager.defaultService == null) {
            // Until hasLoaded turns true, each matching event starts another fetch. After it turns
            // true, later services are ignored.
            EventBus.observe(ServiceSetEvent::class.java)
                .filter { it.service.pressDisplay && !hasLoaded }
                .subscribe { fetchRemoteConfig(it.service) }
        } else {
            fetchRemoteConfig(serviceManager.defaultService)
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val data = configSubject.value
        return if (data?.containsKey(key) == true) {
            // String.toBoolean is true only for "true", ignoring case. A present key with any
            // other text gives false, not defaultValue.
            data[key].toBoolean()
        } else {
            defaultValue
        }
    }

    fun fetchRemoteConfig(oem: Service?) {
        if (oem == null) {
            // A null service fetches nothing and leaves hasLoaded false.
            return
        }
        Single
            .fromCallable { oem.remoteConfigs ?: mapOf() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess { data ->
                // store the fetched data
                val content = StringBuilder()
                    .append("""<?xml version="1.0" encoding="utf-8"?><resources>""")
                    .apply {
                        data.forEach {
                            val key = it.key
                            val value = it.value
                            // htmlEncode escapes markup characters in both key and value, so "a&b"
                            // is written as "a&amp;b" and cannot break the XML.
                            append("""<string name="${TextUtils.htmlEncode(key)}">${TextUtils.htmlEncode(value)}</string>""")
                        }
                    }
                    .append("""</resources>""")
                    .toString()

                // MODE_PRIVATE truncates the file on each fetch. The file is written even for an
                // empty map.
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { output ->
                    output.write(content.toByteArray())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data, error ->
                if (data != null && data.isNotEmpty()) {
                    hasLoaded = true
                    configSubject.onNext(data)
                }
                if (error != null) {
                    // Timber.tag applies only to the next log call, so the tag goes onto the
                    // following debug line.
                    Timber.tag("RCU FAILED")
                    Timber.d(error)
                }
            }
    }
}
