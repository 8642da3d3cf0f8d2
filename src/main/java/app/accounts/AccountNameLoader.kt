package app.accounts

import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/** Finds the name the reader's account is shown under. */
object AccountNameLoader {

    /** The account's full name, or its logon name when no full name is set; empty without a service. */
    @JvmStatic
    fun load(service: Service?): Future<String> {
        val task = FutureTask<String> {
            service?.fullName?.takeIf { it.isNotEmpty() } ?: service?.logonName.orEmpty()
        }
        task.run()
        return task
    }
}
