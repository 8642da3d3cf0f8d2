package services

import com.evsanor.dravino.android.core.Service

/**
 * The name a service is shown under: its display name, else its name.
 */
object ServiceNames {
    @JvmStatic
    fun load(service: Service?): q00.r_2<String> =
        e10.p_2<String> { service?.displayName ?: service?.name ?: "" }
}
