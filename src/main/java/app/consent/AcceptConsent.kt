/*
 * Runs the "accept" consent flow in a ConsentWebView. acceptConsent keeps the listener, registers
 * this object on the view and loads the page, and the view then calls back here. An expressed
 * preference is stored with its timestamp in ConsentStore, and each outcome ends by removing this
 * object from the listener, cast to ListenerRegistry.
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

class AcceptConsent(context: Context,
                    private val config: IubendaCMPConfig,
                    private val settings: ConsentSettings) : Observable,
    ConsentWebView.ConsentListener {


    private lateinit var callback: Observable.Listener
    private val cmpView = ConsentWebView(context, config)
    /**
     * Set by onConsentSaved, so the delayed release does not remove the listener a second time.
     */
    private var cplSaved: Boolean = false




    fun acceptConsent(callback: Observable.Listener) {
        this.callback = callback
        val acceptUrl = k_2.c(config, settings, "accept")
        cmpView.listener = this
        cmpView.webView.loadUrl(acceptUrl)
    }

    override fun onPreferenceExpressed(cpString: String, consentSaved: Boolean) {
        val current = System.currentTimeMillis()
        ConsentStore.saveConsent(current, cpString)

        // With no save pending the listener goes at once; otherwise a 3000 ms delay waits for
        // onConsentSaved first.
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
