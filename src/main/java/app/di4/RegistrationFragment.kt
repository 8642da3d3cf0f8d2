package app.di4

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import app.DraviNoApp
import app.article5.ElementItem
import app.homefeed.ViewActionClickListener
import app.navigation.Router
import app.registration2.RegistrationConfig
import app.webviewer.BaseDialogBindingFragment
import authorization.EmailConsentFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.databinding.CreateAccountBinding
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener
import coroutines.CoroutineLauncher
import forms.FormHelper
import kotlinx.coroutines.flow.StateFlow
import lifecycle.getLifecycleScope
import logging.Logger
import org.w3c.dom.Element
import app.theme.ThemedContext
import app.util.DateFormats
import app.bundles.hide
import app.bundles.show

/**
 * Fragment responsible for handling the registration screen.
 *
 * This fragment enables users to create an account.
 * It manages the form interactions, configuration loading, and navigation between screens.
 */
class RegistrationFragment : BaseDialogBindingFragment<CreateAccountBinding>(),
    EmailConsentFragment.ConsentListener {

    private lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var layouts: SparseArray<ElementItem>
    private val helper = FormHelper()

    /**
     * The factory is set in onAttach, so viewModel must not be read before the fragment is
     * attached.
     */
    val viewModel: RegistrationViewModel by viewModels<RegistrationViewModel> { viewModelProvider }

    /**
     * Returns a function to inflate the binding object for this fragment.
     *
     * This method is used to provide the binding object to the bindingInflater.
     *
     * @return [Function3] A function that takes three parameters (LayoutInflater, ViewGroup?, and Boolean)
     *         and returns an instance of [CreateAccountBinding]
     */
    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, CreateAccountBinding> get() {
        return CreateAccountBinding::inflate
    }

    /**
     * Initializes the fragment's views and handles initial setup logic.
     *
     * This includes setting up UI components, loading configurations, and reading the fragment arguments.
     *
     * @param binding The binding object for the fragment.
     */
    override fun initViews(binding: CreateAccountBinding) {
        layouts = SparseArray<ElementItem>()

        // Check if authorization is enabled, otherwise finish.
        if (!viewModel.appConfiguration.authorization.enabled) {
            // With authorization off the fragment ends, but argument parsing and state collection
            // below still run.
            finish()
        } else {
            viewModel.analyticsService.hideProgress()

            binding.root.apply {
                findViewById<View>(R.id.dialog_title).hide()

                // Takes the skip flag from the arguments when present, since they are parsed into
                // the view model only below.
                if (arguments?.getBoolean("show_skip_button", false) ?: viewModel.isSkipAllowed) {
                    findViewById<TextView>(R.id.dialog_confirm).apply {
                        text = resources.getText(R.string.onboarding_authorization_skip)
                        (layoutParams as? LinearLayout.LayoutParams)?.let {
                            it.width = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams = it
                            gravity = Gravity.END
                        }
                        setOnClickListener(ViewActionClickListener(this@RegistrationFragment, 5))
                    }
                }

                findViewById<ImageButton?>(R.id.dialog_close)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.dialog_back)?.apply {
                    setImageResource(R.drawable.ic_arrow_back_white_24dp)
                    show()
                    setOnClickListener(MultiViewClickListener(this@RegistrationFragment, 10))
                }

                binding.createAccountView.setListener(RegistrationFormListener(this@RegistrationFragment))

                // Fills layouts from the XML config; on failure the map stays empty and the error
                // is only logged.
                loadConfigLayoutItems(layouts)

                // Handle additional arguments if available.
                val loginResult = arguments
                // When the user is already authorized on another service, tells them which one;
                // the click handler does nothing.
                if (loginResult != null && loginResult.getBoolean("authorized_on_other_host", false)) {
                    val preferredService = arguments?.getString("preferred_service")
                    val message = getString(R.string.authorized_at, preferredService)
                    showAlertDialog("", message, Runnable {
                    })
                }

                binding.createAccountView.findViewById<View>(R.id.user_email)?.requestFocus()
            }
        }

        // Tracking is stopped right after starting, on every path, including when authorization is
        // disabled.
        viewModel.analyticsService.clearSession()

        (arguments as? Bundle)?.let { args ->
            with(viewModel) {
                isTrialFlow = args.getBoolean("navigate_to_trial_dialog", false)
                isSkipAllowed = args.getBoolean("show_skip_button", false)
                isSubmitting = args.getBoolean("return_to_payment", false)
                // Only request code 20004 counts as onboarding.
                isOnboardingShown = args.getInt("requestForResult", 0) == 20004
            }
        }

        // Collection follows the view lifecycle, so states emitted while stopped are not acted on
        // until restarted.
        viewModelStateCollector(viewLifecycleOwner, viewModel.stateFlow)
    }

    private fun viewModelStateCollector(owner: LifecycleOwner, stateFlow: StateFlow<RegistrationState>) {
        CoroutineLauncher.launch(owner.getLifecycleScope(), block = {
            stateFlow.flowWithLifecycle(owner.lifecycle)
                .collect { state ->
                    when (state) {
                        // The account was made (no error) and is signed in next, or its error is shown; once: a view
                        // built anew (Back from the consent step) does not sign in again.
                        is RegistrationState.Failed -> {
                            viewModel.setState(RegistrationState.Idle)
                            RegistrationStateCollector.NestedStateCollector.StateResultHandler(this@RegistrationFragment).handle(state)
                        }

                        RegistrationState.Idle -> {}
                    }
                }
        })
    }

    /**
     * Finishes with a successful result without opening the email consent dialog.
     */
    override fun onConsentChanged() {
        // routeBack false so finishing here does not open the consent dialog again.
        finishWithResult(Activity.RESULT_OK, false)
        // The consent step (over this screen in its router, or its own dialog) and this screen close: the sign-up goes on.
        val router = routerFragment
        if (dialogMode) {
            (router?.childFragmentManager?.findFragmentByTag("EmailConsentFragment") as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
            dismissAllowingStateLoss()
        } else {
            router?.popTopFragment()
            router?.popTopFragment()
        }
    }

    /**
     * Handles the completion of the registration process and determines next steps.
     *
     * @param showSuccess If true, shows a success message to the user.
     * @param routeBack If true, opens the email consent dialog after a successful registration.
     */
    fun completeRegistration(showSuccess: Boolean, routeBack: Boolean) {
        val issuesResult = arguments?.getParcelable<GetIssuesResponse>("get_issues_result")
        hideProgressDialog()
        showKeyboard(false, null)

        // showSuccess alone chooses the result: true gives RESULT_OK, false RESULT_CANCELED.
        val resultCode = if (showSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED

        // Determine how to proceed based on the registration state
        when {
            viewModel.isTrialFlow -> {
                viewModel.sendAction(RegistrationEvent.Initial)
                finishWithResult(resultCode, routeBack)
            }
            viewModel.isSubmitting -> finishWithResult(resultCode, routeBack)
            // Onboarding never routes back to the consent dialog.
            viewModel.isOnboardingShown -> finishWithResult(resultCode, false)
            // The alert is shown only when no issues result was passed and skip is not allowed.
            issuesResult == null && !viewModel.isSkipAllowed -> {
                // Posted to the UI thread because it builds and shows a dialog.
                requireActivity().runOnUiThread(AccountCreatedRunnable(this@RegistrationFragment, showSuccess))
            }
            else -> finishWithResult(resultCode, routeBack)
        }
    }

    /**
     * Opens the home screen of the application.
     */
    fun openHomeScreen() {
        val app = Router.RouterResolver.findCurrentRouterFragment(activity)
        // Sets RESULT_OK and, with routeBack true, opens the email consent dialog before
        // navigating.
        finishWithResult(Activity.RESULT_OK, true)
        app?.let { routerFragment ->
            val tab = viewModel.userSettings.landingTab
            // Unknown or missing landing tab values map to null and fall to the order form branch.
            val destination = when (tab) {
                "LocalStore" -> DeepLinkItem.PublicationsCatalog()
                "MyPublications" -> DeepLinkItem.MyPublications(false)
                "MyLibrary" -> DeepLinkItem.MyLibrary()
                "Newsfeed" -> DeepLinkItem.Newsfeed()
                else -> null
            }
            when {
                // Newsfeed is opened directly only while the landing tab experiment is listed;
                // every other case opens the order form.
                viewModel.userSettings.experiments.contains("landing_tab_experiment_state") && destination is DeepLinkItem.Newsfeed -> {
                    val rrRepository = DraviNoApp.getExistingInstance().router
                    // A fresh Intent has no extras, so this passes null.
                    val extras = Intent().extras
                    routerFragment.replaceFragment(rrRepository.fragmentFactory.createNewsfeedFragment(extras))
                }
                else -> {
                    val rrRepository = DraviNoApp.getExistingInstance().router
                    rrRepository.openNewOrderForm(routerFragment)
                }
            }
        }
    }

    private fun finishWithResult(resultCode: Int, routeBack: Boolean) {
        // The created service is attached only on success; a cancelled result carries an empty
        // Intent.
        val isSuccess = resultCode == Activity.RESULT_OK
        val data = Intent()
        if (isSuccess) {
            data.putExtra("extra_created_service", viewModel.serviceManager.getMostRecent())
        }
        setResult(resultCode, data)
        // The consent dialog needs both a success and routeBack; a failure never opens it.
        if (routeBack && isSuccess) {
            DraviNoApp.getExistingInstance().router.openEmailConsentDialog(routerFragment, this)
        }
    }

    private fun loadConfigLayoutItems(layouts: SparseArray<ElementItem>) {
        var i: Int
        try {
            // Each element's layout_id attribute is resolved to an "id" resource and used as the
            // key; a repeated id overwrites the earlier entry.
            val xmlItems = RegistrationConfig.loadXmlItems(R.raw.registration_config_base)
            i = 0
            val length = xmlItems.length
            while (i < length) {
                val item = xmlItems.item(i)
                val element = item as Element
                val key = DateFormats.getResourceId(
                    DraviNoApp.getExistingInstance().appContext,
                    "id",
                    element.getAttribute("layout_id")
                )
                val elementItem = ElementItem(element)
                layouts.put(key, elementItem)
                i++
            }
        } catch (e: Exception) {
            Logger.setTag("RegistrationActivity")
            Logger.info("no extra registration config")
            Logger.logException(e)
        }
    }

    /**
     * Initializes the view model provider during the onAttach lifecycle phase.
     *
     * @param context The context in which the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before viewModel is first read, since the lazy delegate uses this factory.
        viewModelProvider = (app.AppComponent.component as app.AppComponentImpl).viewModelFactoryProvider.get()
    }

    /**
     * Returns a clone of the LayoutInflater with the app's themed context applied.
     *
     * @param savedInstanceState The saved instance state for the fragment.
     * @return The modified LayoutInflater.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater applies Theme_Dravino to inflated views whatever the host
        // activity's theme.
        val themedContext = ThemedContext(requireContext(), R.style.Theme_Dravino)
        return baseInflater.cloneInContext(themedContext)
    }

}
