package services

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service

/**
 * The service a catalog screen loads for: the current one, or null while none is set up (the
 * screen then loads nothing).
 */
fun requireService(): Service? = DraviNoApp.getExistingInstance().serviceManager.currentService
