/*
 * Runs a sign-in flow with no layout of its own: an empty frame stands in for the view while an
 * external sign-in system does the work. onAttach has to run first, because it fills the lateinit
 * factory, router and auth controller that the later steps read. onViewCreated starts sign-in
 * through the first configured system. On success it passes the returned key to the auth
 * controller, with progress and result hooks bound to this fragment; cancelling or failing closes
 * the dialog.
 */
package app.listeners

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.auth2.DeviceAuthController
import app.webviewer.BaseDialogFragment
import app.bootstrap.AppInitializer
import dagger.internal.Preconditions as ComponentChecks
import app.navigation.Router
import app.oauth.ServiceProvider

class SignInFragment : BaseDialogFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var navigationController: Router

    lateinit var checker: DeviceAuthController

    /**
     * The factory is read only on first access, so it must already be set in onAttach before
     * onViewCreated touches viewModel.
     */
    val viewModel: SignInViewModel by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppInitializer.instance?.contentRepository?.let {
            viewModelProvider = it.viewModelFactoryProvider.get()
            val router = it.coreComponent.router
            ComponentChecks.checkNotNullFromComponent(router)
            navigationController = router
        }
        // This reads navigationController, so it needs the repository block above to have run;
        // otherwise the lateinit router is unset.
        checker = navigationController.createAuthController(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FrameLayout(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a default service, nothing starts and the fragment stays open.
        val service = viewModel.serviceManager.defaultService ?: return
        val systems = viewModel.clientConfigRepository.externalSystems("signIn")
        // The system is simply the first entry the "signIn" map yields; with no entry, no sign-in
        // starts.
        val system = systems.values.firstOrNull()
        if (system != null) {
            val disposable = system.signIn(
                requireActivity(),
                service,
                !service.isDeviceAccount,
                null,
                object : ServiceProvider.SignInCallback, ServiceProvider.CancelableCallback {

                    override fun onSuccess(authKey: String, success: Boolean) {
                        checker.apply {
                            // The controller's progress show and hide calls go to this fragment's
                            // progress dialog.
                            progressView = object : DeviceAuthController.AuthProgressView {
                                override fun hide() {
                                    hideProgressDialog()
                                }

                                override fun show() {
                                    this@SignInFragment.showProgressDialog(null)
                                }
                            }
                            callback = DispatchingListener(this@SignInFragment, 0)
                            listener = MultiTypeListener(this@SignInFragment, 0)
                            verifyCredentials(authKey, viewModel.generalInfo.model)
                        }
                    }

                    override fun onCancelled() {
                        hideProgressDialog()
                        finish()
                    }

                    override fun onError(message: String) {
                        hideProgressDialog()
                        finish()
                    }
                }
            )
            // The returned handle is kept in the base fragment's pendingResults.
            disposable?.let { pendingResults.add(it) }
        }
    }
}
