/*
 * Runs the "reject" consent flow in a ConsentWebView. rejectConsent keeps the listener, hooks this
 * object to the view and loads the page, after which the view calls back here. A preference is
 * saved with its timestamp in ConsentStore, and each outcome finishes by removing this object from
 * the listener, cast to ListenerRegistry.
 */
package app.consent

import android.content.Context
import android.os.Handler
import android.util.Log
import app.observer.ListenerRegistry
import app.observer.Observable
import com.iubenda.iab.IubendaCMPConfig
import consent.webview.ConsentWebView
import consent2.ConsentStore
import kotlin.jvm.internal.k_2

class RejectConsent(context: Context,
                    private val config: IubendaCMPConfig,
                    private val settings: ConsentSettings) :
    Observable,
    ConsentWebView.ConsentListener {


    private lateinit var callback: Observable.Listener
    private val cmpView = ConsentWebView(context, config)
    /**
     * Set by onConsentSaved, so the delayed release skips a listener already removed there.
     */
    private var cplSaved: Boolean = false




    fun rejectConsent(callback: Observable.Listener) {
        this.callback = callback
        val acceptUrl = k_2.c(config, settings, "reject")
        cmpView.listener = this
        cmpView.webView.loadUrl(acceptUrl)
    }

    override fun onPreferenceExpressed(cpString: String, consentSaved: Boolean) {
        val current = System.currentTimeMillis()
        ConsentStore.saveConsent(current, cpString)

        // Unless a save is pending the listener goes now; otherwise it is removed after 3000 ms if
        // onConsentSaved never ran.
        if (!consentSaved) {
            (callback as ListenerRegistry).removeListener(this)
        } else {
            // Give the consent a moment to be saved before releasing the listener
            Handler().postDelayed({
                if (!cplSaved) {
                    (callback as ListenerRegistry).removeListener(this)
                }
            }, 3000)
        }
    }

    override fun onError() {
        (callback as ListenerRegistry).removeListener(this)
    }

    override fun onConsentSaved() {
        Log.d("IubendaIAB", "saved Cpl")
        cplSaved = true
        ConsentStore.removeSavingFlag()
        (callback as ListenerRegistry).removeListener(this)
    }
}
