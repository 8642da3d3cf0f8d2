/*
 * Drives the debug server switch and the debug mode flag behind SessionApi. The selected server
 * key is read from userSettings.mainPrefs under "debug_mode.server_mode", with "Productive" as the
 * fallback. getToken returns that key and getCount gives its position among the NdRequest server
 * names. Choosing a server, or turning debug mode on, sets NdRequest.currentServerKey and then
 * clears and redownloads resource mappings. It also drops queued feed requests, deauthorizes the
 * primary service, asks for the default service, and calls CatalogCache.getOrCreateCatalog for
 * every service.
 */
package app.devsettings

import app.api.NdRequest
import app.api.SharedQueue
import app.auth2.AuthorizationManager
import app.catalog2.CatalogCache
import app.config.UserPreferences
import logging.Logger
import app.logging.LogcatTree
import app.prefs.LocaleStrings as PrefsWriter
import app.request2.ServerList
import app.resourcedownload.ResourceUrlDownloader
import com.evsanor.dravino.android.core.ServiceManager

class DebugModeSettings(private val userSettings: UserPreferences,
                        private val serviceMapper: ServerList,
                        private val resourceUrlDownloader: ResourceUrlDownloader,
                        private val deviceAuthorizationManager: AuthorizationManager,
                        private val serviceManager: ServiceManager) : SessionApi {

    override fun loadSession() {
        val selected = serviceManager.primaryService()
        deviceAuthorizationManager.deauthorize(selected, false)
        deviceAuthorizationManager.getDefaultService()
    }

    override fun getTags(): List<String> {
       return NdRequest.getServerNames().toList()
    }

    /**
     * The new key is set on NdRequest and on the server list before the reset steps run. Those
     * steps follow the same order as in withFlag.
     */
    override fun findByName(name: String) {
        androidx.datastore.preferences.protobuf.e_2.m(userSettings.mainPrefs, "debug_mode.server_mode", name)
        NdRequest.currentServerKey = name
        serviceMapper.selectedServer = name

        serviceMapper.selectedServer = name

        androidx.datastore.preferences.protobuf.e_2.m(serviceMapper.sharedPrefs, "debug_mode.server_mode", name)
        resourceUrlDownloader.clearMappings()
        resourceUrlDownloader.downloadResources()
        SharedQueue.feedQueue?.let {
           // A failure while clearing the queue is reported and swallowed, so the deauthorization
           // and catalog steps below still run.
           try {
               it.removeAllRequests(-1)
           }
           catch (e: Exception) {
               Logger.report(e)
           }
        }
        val selected = serviceManager.primaryService()
        deviceAuthorizationManager.deauthorize(selected, false)
        deviceAuthorizationManager.getDefaultService()
        serviceManager.getServices().forEach { service -> CatalogCache.getOrCreateCatalog(service, false) }
    }

    override fun getCount(): Int {
        // Returns -1 when the stored key is not a known server name. For example, names ["Test",
        // "Productive"] with nothing stored give 1.
        return NdRequest.getServerNames().toList().indexOf(userSettings.mainPrefs.getString("debug_mode.server_mode", "Productive"))
    }

    override fun getToken(): String? {
        return userSettings.mainPrefs.getString("debug_mode.server_mode", "Productive")
    }

    override fun withFlag(value: Boolean) {
            PrefsWriter.putBoolean(userSettings.mainPrefs, "debug_mode", value)
            // This runs on every call, whether the flag is on or off, so each toggle plants
            // another LogcatTree.
            Logger.plant(LogcatTree())
            if (value) {
                NdRequest.currentServerKey = userSettings.mainPrefs.getString("debug_mode.server_mode", "Productive")
                resourceUrlDownloader.clearMappings()
                resourceUrlDownloader.downloadResources()
                SharedQueue.feedQueue?.let {
                    try {
                        it.removeAllRequests(-1)
                    }
                    catch (e: Exception) {
                        Logger.report(e)
                    }
                }
                val selected = serviceManager.primaryService()
                deviceAuthorizationManager.deauthorize(selected, false)
                deviceAuthorizationManager.getDefaultService()
                serviceManager.getServices().forEach { service -> CatalogCache.getOrCreateCatalog(service, false) }
            } else {
                // Turning debug mode off only resets the key. Resources, queued requests and
                // sessions are left as they are.
                NdRequest.currentServerKey = "Productive"
            }
    }
}
