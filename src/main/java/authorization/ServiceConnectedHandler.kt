/*
 * After device authorization succeeds, ignores the service and emits OnServiceChanged with the
 * provider, so the collector continues sign-in with it.
 */
package authorization

import com.evsanor.dravino.android.core.Service
import app.oauth.ServiceProvider

class ServiceConnectedHandler(
    private val viewModel: AuthorizationViewModel,
    private val provider: ServiceProvider
) : Function1<Service?, Unit> {
    override fun invoke(service: Service?) {
        viewModel.sendEffect(SocialOptionEvent.OnServiceChanged(provider))
    }
}
