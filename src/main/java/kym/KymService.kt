package kym

import auth.AppToken
import com.evsanor.dravino.android.core.ServiceManager

/**
 * Hands the web pages of the publisher the activation of the active service as the reader's
 * token; empty while no service is active.
 */
class KymService(private val serviceManager: ServiceManager) : AppToken {
    override fun getToken(usage: AppToken.Usage): String =
        serviceManager.activeService?.activationId.orEmpty()
}
