package app.runnables

import app.DraviNoApp
import app.download.Issue
import com.evsanor.dravino.android.core.Service

/**
 * Looks issues up in the user's library.
 */
object IssueLookup {
    /**
     * The first library issue of [service] whose id starts with [name] (an issue name "cid"+"date", or a cid for any
     * issue of the title), or null when the library has none.
     */
    @JvmStatic
    fun find(service: Service?, name: String?): Issue? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return DraviNoApp.getExistingInstance().myLibraryCatalog.getItemsCopy().firstOrNull {
            it.getIssueId().startsWith(name) && (service == null || it.serviceName == service.name)
        }
    }
}
