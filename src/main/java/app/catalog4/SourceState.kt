/*
 * Pairs the available services with the selected one; both are nullable.
 */
package app.catalog4

import com.evsanor.dravino.android.core.Service

data class SourceState(
    val services: List<Service>?,
    val selectedService: Service?,
)
