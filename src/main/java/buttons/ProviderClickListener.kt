package buttons

import android.view.View
import app.oauth.ServiceProvider
import authorization.AuthorizationFragment

/**
 * A sign-in system's button on the sign-in screen ([kind] 1): starts the sign-in with [provider].
 */
class ProviderClickListener(
    val kind: Int,
    val fragment: AuthorizationFragment,
    val provider: ServiceProvider
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.handleProviderSelected(provider)
    }
}
