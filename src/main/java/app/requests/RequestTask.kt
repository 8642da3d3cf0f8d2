package app.requests

import app.api.NdRequest
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

/**
 * Sends a service command; [kind] tells the callers apart (3: the registration commands sign-up
 * and register-account of RegistrationViewModel). The call runs on the caller's thread, sends
 * [request] to [service] and answers the request with its response parsed; an error answer of the
 * service is thrown (NdRequest.execute).
 */
class RequestTask(val kind: Int, private val request: NdRequest, private val service: Service?) : Callable<NdRequest> {

    override fun call(): NdRequest {
        request.execute(service, null)
        return request
    }
}
