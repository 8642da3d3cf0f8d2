/*
 * Builds one dependency per index from a source whose type must match that index. Index 0 gives
 * MirovikSettings from a HotspotManager provider, 1 gives a CommentRepository from a
 * ServiceManager provider, 2 gives the HttpPostConnections value, and any other index gives a
 * lenient Gson.
 */
package app.devsettings

import app.collections.api.CommentRepository
import app.core.ServiceReachability
import injection.Provider
import json.GsonModule
import app.hotspot.HotspotManager
import com.google.gson.GsonBuilder
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.HttpPostConnections

class ServiceDependencyProvider(private val source: Any, private val index: Int) : Provider<Any> {
    override fun get(): Any {
       return when (index) {
            0 -> MirovikSettings((source as injection.Provider<HotspotManager>).get())
           1 -> {
                CommentRepository((source as injection.Provider<ServiceManager>).get())
            }
           2 -> {
               // the reachability is resolved, but the connections are built without it
               (source as injection.Provider<ServiceReachability>).get()
               HttpPostConnections
           }
            else -> {
                // Throws ClassCastException unless source is a GsonModule; the Gson below is built
                // without it.
                source as GsonModule
                GsonBuilder().setLenient().create()
            }
        }
    }
}
