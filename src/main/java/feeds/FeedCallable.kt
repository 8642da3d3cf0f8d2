package feeds

import app.homefeed2.HomeFeedRepository
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

/**
 * Start-up work on the home feed; kind 1 makes the home feed repository of the service, whose
 * first page the start-up then loads.
 */
class FeedCallable(val kind: Int, val service: Service, val owner: Any?) : Callable<Any> {
    override fun call(): Any = when (kind) {
        else -> HomeFeedRepository(service.id.toString())
    }
}
