/*
 * Runs the sign-in screen: initViews copies the fragment arguments into AuthorizationViewModel,
 * starts two coroutines on the view lifecycle that collect the view model's state and effect
 * flows, and wires up the credentials form, onboarding page, recovery page, agreement text and
 * toolbar. User actions reach the view model through handleAction or onEvent, while a provider's
 * own sign-in goes through ServiceProvider.signIn, whose callback passes the returned key to a new
 * DeviceAuthController. The onboarding page sits at index 0 of binding.viewAnimator;
 * removeOnboardingPage drops it and records this in onboardingSkipped, which setupDialogButtons
 * then reads. finishWithResult closes the screen, either by routing onward or by returning a
 * result to the caller before dismissing the dialog or popping the router's top fragment.
 */
package authorization

import androidx.core.widget.doAfterTextChanged
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import androidx.fragment.app.w_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.auth2.DeviceAuthController
import app.webviewer.BaseDialogBindingFragment
import buttons.ProviderClickListener
import app.callbacks.ClickListener
import ch.laregione.app.R
import com.applovin.impl.bb_2
import com.applovin.impl.SignInRetryListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.dravino.android.core.Service
import app.core.AppDialogs
import app.core.ConnectionErrorDialog
import databinding.AuthorizationBinding
import databinding.AuthorizationFormBinding
import device.DeviceInfo
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.bridge.ActionDispatcher
import app.bundles.hide
import app.bundles.show
import app.ui4.installInsetsListener as applyWindowInsets
import app.ui4.getTrimmedText
import handlers.ViewActionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.links.LinkClickMethod
import app.homefeed.RouteClickListener as ActionClickListener
import app.homefeed.ClickHandler2
import app.callbacks.ClickListener as SkipClickListener
import app.navigation.ActivityResultListener
import app.navigation.Router.RouterResolver as NavigationController
import app.navigation.RouterHost
import app.tasks.PreDrawListener
import authorization.SocialNetworkEvent
import authorization.SocialNetworkEvent as Action
import app.callback2.RetryHandler
import app.DraviNoApp
import app.oauth.ServiceProvider
import app.onboarding4.ProviderComparator as EmailProvider
import unnamed.CancelCallback

/**
 * Implements EmailConsentFragment.ConsentListener, so a consent change ends the screen with
 * RESULT_OK and no restart.
 */
class AuthorizationFragment :
        BaseDialogBindingFragment<AuthorizationBinding>(), EmailConsentFragment.ConsentListener {

    /**
     * Assigned in onAttach from the accounts component. The viewModels delegate reads it lazily on
     * first access, so viewModel must not be touched before onAttach has run.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Used by the provider error callback to build alert dialogs. It is assigned in onAttach.
     */
    lateinit var userNotification: AppDialogs
    lateinit var signInHelper: DeviceAuthController

    /**
     * The base class inflates AuthorizationBinding through this function reference.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AuthorizationBinding
        get() = AuthorizationBinding::inflate

    /**
     * Bound in initViews over the same root view as the main binding, so both bindings refer to
     * one view tree. Any method that reads it before initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authorizationForm: AuthorizationFormBinding
    /**
     * Scoped to the fragment rather than to its view, so the flags that initViews copies from the
     * arguments survive when the view is recreated.
     */
    val viewModel: AuthorizationViewModel by viewModels { viewModelProvider }

    /** The app's sign-in parameters (its service name), as the device controller's authApi. */
    val authParams: app.config.DeviceId
        get() = viewModel.generalInfo

    /**
     * Set to true by removeOnboardingPage. initViews checks it before removing the page, and
     * setupDialogButtons shows the toolbar confirm button only while it is true.
     */
    var onboardingSkipped = false

    /**
     * onSaveInstanceState stores the id of the view flipper's visible child under this key.
     */
    val viewStateKey = "Restore_View_State_Key"
    /**
     * Request code passed to openRegistrationFragment when the e-mail provider is picked while
     * isSigningIn is set.
     */
    val dialogRequestCode = 2099

    /**
     * The argument flags are copied into the view model before the flow collectors start and
     * before the branches that read canAddAccount, showCreateOption and accountAddDisabled. This
     * ordering means the first render and the layout choice already see those flags.
     */
    override fun initViews(binding: AuthorizationBinding) {
        // A view built anew (a service change rebuilds the screens) has its onboarding page again.
        onboardingSkipped = false
        binding.rootView.applyWindowInsets()
        viewModel.analyticsService.logout()
        authorizationForm = AuthorizationFormBinding.bind(binding.rootView)
        // Mirrors every edit of the e-mail field into the view model's sign-in state. A null
        // Editable becomes a null string.
        authorizationForm.emailEditText.doAfterTextChanged { viewModel.signInState.email.text = it?.toString() }
        arguments?.let { arguments ->
            viewModel.isSigningIn = arguments.getBoolean("is_user_signing_up", false)
            viewModel.isSkipButtonShown = arguments.getBoolean("show_skip_button", false)
            viewModel.serverUrl = arguments.getString("SERVER_URL")
            // The result of w_2.n on the server URL sets accountAddDisabled. That flag forces
            // showCreateOption, hides the sign-up and recovery buttons, and switches the user name
            // field to plain-text login-ID input.
            viewModel.accountAddDisabled = w_2.n(viewModel.serverUrl)
            // Any one of three conditions is enough. For example, when accountAddDisabled is false
            // but a "username" key is present, this is true, and the screen opens directly on the
            // form with a close button.
            viewModel.showCreateOption =
                viewModel.accountAddDisabled ||
                    arguments.getBoolean("is_skipping_to_email_login", false) ||
                    arguments.containsKey("username")
            viewModel.isRecovering = arguments.getBoolean("recovery_password", false)
            viewModel.isDeviceAuthorized = arguments.getBoolean("show_onboarding_text", false)
            viewModel.pendingProviderId = arguments.getString("provider")
            viewModel.isPromoEnabled = arguments.getBoolean("navigate_to_trial_dialog", false)
            viewModel.isNewsEnabled = arguments.getBoolean("return_to_payment", false)
            viewModel.currentUserName = arguments.getString("username")
            viewModel.currentEmail = arguments.getString("password")
            viewModel.isToLocalStore = arguments.getBoolean("toLocalStore", false)
            viewModel.isOpenBookmarks = arguments.getBoolean("open_bookmarks", false)
            // Only the presence of the key counts; its value is ignored.
            viewModel.isActionsRequested = arguments.containsKey("requestForResult")
            // Init is sent only when the session has not started. The whole block is skipped when
            // the fragment has no arguments.
            if (!viewModel.appConfiguration.session.isStarted) {
                viewModel.onEvent(AuthorizationEvent.Init)
            }
        }
        // Both coroutines run in the view lifecycle's scope, so they are cancelled when the view
        // is destroyed and started again with the next view. Each one receives the owner, one flow
        // of the view model and this fragment.
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch(
            block = InitViewModelContinuation(stateOwner, viewModel.stateFlow, this@AuthorizationFragment)
        )
        val actionOwner = viewLifecycleOwner
        actionOwner.lifecycleScope.launch(
            block = AuthorizationStateCollector(actionOwner, viewModel.effectFlow, this@AuthorizationFragment)
        )
        // The password field's keyboard action is handled by FormSubmitListener; focusInvalidField
        // sets that action to IME_ACTION_DONE.
        authorizationForm.passwordLayout.editText?.setOnEditorActionListener(FormSubmitListener(this@AuthorizationFragment))
        val toolbarBinding = binding.toolbar
        toolbarBinding.titleView.hide()

        // There are two layouts. With the onboarding layout, the page stays and the dialog buttons
        // are set up. Otherwise the screen opens on the form: the close button shows, the back
        // button hides, the onboarding page and its progress bar go, and focus moves to the first
        // empty field.
        if (viewModel.canAddAccount() && !viewModel.showCreateOption) {
            setupDialogButtons()
            binding.viewAnimator.addOnLayoutChangeListener(LayoutChangeListener(this@AuthorizationFragment))
        } else {
            toolbarBinding.closeButton.show()
            toolbarBinding.closeButton.setImageResource(R.drawable.ic_close)
            toolbarBinding.closeButton.setOnClickListener(ActionClickListener(this@AuthorizationFragment, 7))
            toolbarBinding.backButton.hide()
            if (viewModel.shouldRemoveOnboarding || !onboardingSkipped) {
                removeOnboardingPage()
            }
            binding.onboarding.progressBar.hide()
            focusInvalidField()
        }
        // The safe calls let layouts that lack the label or divider skip these lines.
        if (DeviceInfo.isLargeScreen()) {
            binding.signInLabel?.visibility = View.GONE
            binding.signInDivider?.visibility = View.GONE
        }

        with(viewModel) {
            with(authorizationForm.signUpButton) {
                if (!accountAddDisabled) {
                    // Sign-up is offered only when adding accounts is allowed, external auth is
                    // off, and there is no current service or it is unregistered or offline. For
                    // example, a registered, online service hides the button.
                    val service: Service? = serviceManager.currentService
                    if ((service == null || !service.isRegisteredUser() || service.isOffline) &&
                        !appConfiguration.featureFlags.externalAuthEnabled
                    ) {
                        show()
                        setOnClickListener(ClickHandler2(this@AuthorizationFragment, 6))
                    } else {
                        hide()
                    }
                } else {
                    hide()
                }
            }
        }

        // configure the gradient
        val isLargeScreen = DeviceInfo.isLargeScreen()
        // Both views are looked up by id and may be missing from this layout. Alignment is set up
        // only when both exist and the gradient is visible.
        val logoView = binding.rootView.findViewById<View>(R.id.logo1)
        val gradientView = binding.rootView.findViewById<View>(R.id.gradient_background)
        if (gradientView != null && logoView != null && gradientView.visibility == View.VISIBLE) {
            val alignGradient = AlignGradientToView(logoView, gradientView, isLargeScreen)
            binding.rootView.viewTreeObserver.addOnPreDrawListener(
                PreDrawListener(
                    alignGradient,
                    1
                )
            )
            val scrollListener = GradientScrollListener(alignGradient)
            // The listener is added now when the root is already attached, because
            // onViewAttachedToWindow fires only for later attachments. Detaching removes it from
            // that window's tree observer.
            if (binding.rootView.isAttachedToWindow) {
                binding.rootView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            }
            binding.rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
                }
            })
        }

        val userAgreeTextView: TextView? = binding.rootView.findViewById(R.id.user_agree_text)
        if (userAgreeTextView != null) {
            // Taps on links in the agreement text go through LinkClickMethod to an
            // ActionDispatcher bound to the hosting activity.
            userAgreeTextView.movementMethod =
                LinkClickMethod().apply {
                    handler = ActionDispatcher(activity, 18)
                }
            // The parsed text is cast to Spannable so that spans can be added to it in place.
            val html = Html.fromHtml(
                    getString(R.string.onboarding_authorization_agree_text), Html.FROM_HTML_MODE_LEGACY
                )
                    as Spannable
            // Each parsed link gets a second URLSpan with the same URL over the same range, added
            // with flags 0. The parsed span stays in place.
            for (span in html.getSpans(0, html.length, URLSpan::class.java)) {
                val url = URLSpan(span.url)
                html.setSpan(
                    url,
                    html.getSpanStart(span),
                    html.getSpanEnd(span),
                    0
                )
            }
            userAgreeTextView.text = html
        }

        // When social sign-in is enabled on the onboarding layout, SignIn is sent if accounts can
        // be added. Otherwise the onboarding page is removed and its progress bar hidden.
        if (!viewModel.showCreateOption && viewModel.appConfiguration.featureFlags.isSocialSigninEnabled) {
            if (viewModel.canAddAccount()) {
                viewModel.handleAction(Action.SignIn)
            } else {
                if (viewModel.shouldRemoveOnboarding || !onboardingSkipped) {
                    removeOnboardingPage()
                }
                binding.onboarding.progressBar.hide()
            }
        }
        // A pending provider id from the arguments shows the progress dialog and asks the view
        // model to restore that sign-in.
        if (w_2.n(viewModel.pendingProviderId)) {
            showProgressDialog(null, true)
            viewModel.handleAction(Action.Restore)
        }

        // The client name is prefilled from the view model and fully selected, so typing replaces
        // it.
        authorizationForm.clientNameLayout.editText?.apply {
            setText(viewModel.generalInfo.clientName)
            selectAll()
        }
        // Prefills come from the "username" and "password" arguments that were copied earlier in
        // this method.
        viewModel.currentUserName?.let { authorizationForm.userNameLayout.editText?.setText(it) }
        viewModel.currentEmail?.let { authorizationForm.passwordLayout.editText?.setText(it) }

        authorizationForm.authorizeButton.setOnClickListener {
            validateAndSignIn()
        }

        binding.recovery.button.setOnClickListener(
            com.applovin.impl.mediation.debugger.ui.testmode.b_2(this@AuthorizationFragment, 10)
        )

        authorizationForm.recoveryButton.apply {
            setOnClickListener(ViewActionListener(4, this@AuthorizationFragment, binding))
            // The integer resource is OR'ed into the existing paint flags, so flags that are
            // already set are kept.
            paintFlags = paintFlags or
                resources
                    .getInteger(
                        R.integer
                            .authorization_recovery_paing_flag
                    )
        }

        // In login-ID mode the user name field takes plain text, the password field loses its
        // compound drawables and the recovery button is hidden.
        if (viewModel.accountAddDisabled) {
            authorizationForm.userNameEdit.inputType = InputType.TYPE_CLASS_TEXT
            val text = getString(R.string.login_id)
            authorizationForm.userNameLayout.hint = text
            authorizationForm.passwordEdit.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
            authorizationForm.recoveryButton.hide()
        }
        val appConfig = viewModel.appConfiguration
        // With external auth enabled, recovery is offered only when the build supplies a password
        // recovery URL.
        if (appConfig.featureFlags.externalAuthEnabled &&
            appConfig.oemBuildParams.passwordRecoveryUrl.isEmpty()
        ) {
            authorizationForm.recoveryButton.hide()
        }

        // Recovery mode removes the child at index 0 without checking onboardingSkipped.
        if (viewModel.isRecovering) {
            removeOnboardingPage()
        }

        // Focus changes on the user name field are handled by KeyboardFocusListener.
        authorizationForm.userNameEdit.onFocusChangeListener =
            KeyboardFocusListener(this@AuthorizationFragment)
    }

    override fun onConsentChanged() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the view model only when accounts can be added and social sign-in
        // is enabled. In every other case they stop after super.
        if (viewModel.canAddAccount() && viewModel.appConfiguration.featureFlags.isSocialSigninEnabled) {
            viewModel.handleAction(Action.SocialNetworkActivityResult(requestCode, resultCode, data))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the fact that a permission result arrived is passed on; the request code,
        // permissions and grant results are not forwarded.
        if (viewModel.canAddAccount() && viewModel.appConfiguration.featureFlags.isSocialSigninEnabled) {
            viewModel.handleAction(Action.PermissionsResult)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val flipper = view?.findViewById<ViewFlipper>(R.id.view_flipper)
        // Nothing is stored when there is no view, no flipper or no visible child.
        flipper?.currentView?.let { outState.putInt(viewStateKey, it.id) }
        super.onSaveInstanceState(outState)
    }

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        // Below Android R the window resizes for the keyboard while the screen is started, and
        // onStop switches it back to SOFT_INPUT_ADJUST_NOTHING.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    @Suppress("DEPRECATION")
    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity
                ?.window
                ?.setSoftInputMode(
                    WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_NOTHING
                )
        } else {
            activity?.window?.let { io.flutter.plugin.editing.a_2.c(it) }
        }
    }

    /**
     * cloneInContext keeps the inflater's factories while switching to the themed context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflate this fragment's views with the app theme
        return super
            .onGetLayoutInflater(savedInstanceState)
            .cloneInContext(
                ContextThemeWrapper(requireContext(), R.style.Theme_Dravino)
            )
    }

    /**
     * The component is cast to AccountsComponentImpl, which throws if it is another type. Both
     * dependencies must be set here, before any access to viewModel or userNotification.
     */
    @Suppress("LongMethod")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AccountsComponent.component as AccountsComponentImpl
        viewModelProvider = component.viewModelFactoryProvider.get()
        userNotification = component.userNotificationProvider.get()
    }

    /** The hosting activity rebuilds its options menu. */
    fun invalidateOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    /**
     * While in progress, the three input layouts and both buttons are disabled, the sign-in
     * button's text is blanked and the progress bar is shown. Passing false restores the sign_in
     * text.
     */
    fun setAuthorizationInProgress(inProgress: Boolean) {
        val enabled = !inProgress
        authorizationForm.userNameLayout.isEnabled = enabled
        authorizationForm.passwordLayout.isEnabled = enabled
        authorizationForm.clientNameLayout.isEnabled = enabled
        val progressBar = authorizationForm.progressBar
        val signUpButton = authorizationForm.signUpButton
        val authorizeButton = authorizationForm.authorizeButton
        if (inProgress) {
            authorizeButton.text = ""
            authorizeButton.isEnabled = false
            signUpButton.isEnabled = false
            progressBar.show()
        } else {
            authorizeButton.setText(R.string.sing_in)
            authorizeButton.isEnabled = true
            signUpButton.isEnabled = true
            progressBar.hide()
        }
    }

    /**
     * The recovery views are looked up by id on each call, and every access is a safe call, so the
     * method does nothing when the view or those ids are absent.
     */
    fun setRecoveryInProgress(inProgress: Boolean) {
        val enabled = !inProgress
        val userNameLayout = view?.findViewById<TextInputLayout>(R.id.recovery_user_name)
        userNameLayout?.isEnabled = enabled
        val recoveryButton = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)
        if (inProgress) {
            recoveryButton?.text = ""
            recoveryButton?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.show()
        } else {
            recoveryButton?.setText(R.string.btn_send)
            recoveryButton?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.hide()
        }
    }

    // Focuses the password field when only it is still empty, otherwise the user name field.
    fun focusInvalidField() {
        with(authorizationForm) {
            if (userNameLayout.editText?.text.toString().trim { it <= ' ' }.isNotEmpty() &&
                passwordLayout.editText?.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                passwordLayout.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                passwordLayout.requestFocus()
            } else {
                userNameLayout.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
                userNameLayout.requestFocus()
            }
        }
    }

    /**
     * This always removes whatever child is at index 0. It then refreshes the buttons, because the
     * confirm button's visibility depends on onboardingSkipped.
     */
    fun removeOnboardingPage() {
        onboardingSkipped = true
        binding.viewAnimator.removeViewAt(0)
        setupDialogButtons()
    }

    /**
     * Fields are checked in the order client name, password, user name. Each empty one gets an
     * error and requests focus, so the last request wins. With all three empty, all three show
     * errors, focus ends on user name, and the method returns there. If only the client name is
     * empty, focusField stops it further down. Filled fields have their error cleared.
     */
    fun validateAndSignIn() {
        var focusField = false
        // The values are read once, before validation, and these copies are what the retry
        // listener receives.
        val userName = authorizationForm.userNameLayout.getTrimmedText()
        val password = authorizationForm.passwordLayout.getTrimmedText()
        val clientName = authorizationForm.clientNameLayout.getTrimmedText()
        authorizationForm.clientNameLayout.apply {
            if (getTrimmedText().isEmpty()) {
                val error = getString(R.string.error_empty_clientname)
                isErrorEnabled = true
                setError(error)
                requestFocus()
                focusField = true
            } else {
                isErrorEnabled = true
                error = null
            }
        }

        authorizationForm.passwordLayout.apply {
            if (getTrimmedText().isEmpty()) {
                val error = getString(R.string.error_empty_password)
                isErrorEnabled = true
                setError(error)
                requestFocus()
                focusField = true
            } else {
                isErrorEnabled = true
                error = null
            }
        }
        authorizationForm.userNameLayout.apply {
            if (getTrimmedText().isEmpty()) {
                val error = getString(R.string.error_empty_username)
                isErrorEnabled = true
                setError(error)
                requestFocus()
                return
            } else {
                isErrorEnabled = true
                error = null
            }
        }
        if (focusField) return
        // Only when all three fields are filled is the dialog configured with the captured values
        // and a cancel callback, and then retry() is called on it straight away.
        ConnectionErrorDialog(requireContext())
            .apply {
                retryListener = SignInRetryListener(this@AuthorizationFragment, userName, password, clientName)
                callback = CancelCallback(this@AuthorizationFragment, 20)
            }
            .run { retry() }
    }

    /**
     * Example: with isSkipButtonShown true and the page still present, the onboarding skip button
     * is visible while back and confirm are hidden. After removeOnboardingPage, confirm also
     * shows. With isSkipButtonShown false in a non-standalone app, back is visible.
     */
    fun setupDialogButtons() {
        val toolbarBinding = binding.toolbar
        toolbarBinding.closeButton.hide()
        binding.onboarding.skipButton.apply {
            visibility =
                if (viewModel.isSkipButtonShown) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // SkipClickListener and ClickListener are the same imported class, so the onboarding
            // skip button and the toolbar confirm button get the same listener type and code 8.
            setOnClickListener(
                SkipClickListener(this@AuthorizationFragment, 8)
            )
        }
        toolbarBinding.backButton.apply {
            setOnClickListener(
                bb_2(this@AuthorizationFragment, 7)
            )
            visibility =
                if (!viewModel.isSkipButtonShown &&
                    !viewModel.appConfiguration.navigationOptions.isStandalone
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        toolbarBinding.confirmButton.apply {
            text = getString(R.string.onboarding_authorization_skip)
            visibility =
                if (viewModel.isSkipButtonShown && onboardingSkipped) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            setOnClickListener(ClickListener(this@AuthorizationFragment, 8))
        }
    }

    /**
     * The layout is inflated without attaching and then added to the container. Styling is applied
     * only when the inflated root is a MaterialButton, while the click listener is set either way.
     * The text joins the continue_with string and the provider title with a space.
     */
    fun addSocialButton(
        provider: ServiceProvider,
        context: Context,
        container: LinearLayout
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.authorization_social_rect_button, container, false)
        if (view is MaterialButton) {
            view.text =
                "${resources.getString(R.string.continue_with)} ${provider.title}"
            view.setBackgroundColor(requireContext().getColor(provider.loginBackgroundColorRes))
            view.setTextColor(requireContext().getColor(provider.textColorRes))
            view.icon = resources.getDrawable(provider.iconRes, null)
            view.contentDescription = provider.getContentDescription(context)
        }
        view.setOnClickListener(ProviderClickListener(1, this, provider))
        container.addView(view)
    }

    /**
     * With shouldRestart and RESULT_OK, the router opens the next screen and returns without
     * sending a result or closing. With promo enabled, Cancel is sent and the result is still
     * delivered. The local-store and bookmarks flags finish first and then open their screen
     * through the current router host.
     */
    fun finishWithResult(resultCode: Int, shouldRestart: Boolean) {
        if (shouldRestart && resultCode == Activity.RESULT_OK) {
            DraviNoApp.getInstance().router.openAfterAuthorization(routerFragment, this)
            return
        }
        val data = Intent()
        if (viewModel.isPromoEnabled) {
            viewModel.handleAction(Action.Cancel)
        } else {
            val arguments = arguments
            // Read before finish(): a dialog's finish detaches it at once, and activity is null
            // after it.
            val activity = activity
            // getInt returns 0 for a missing key, so back_command is added when the arguments are
            // absent or "requestForResult" holds a non-zero value.
            if (arguments == null || arguments.getInt("requestForResult") != 0) {
                data.putExtra("back_command", this.arguments?.getInt("back_command"))
            }
            if (viewModel.isToLocalStore) {
                finish()
                NavigationController.findCurrentRouterFragment(activity)?.let { host ->
                    DraviNoApp.getInstance().router.openLocalStore(host)
                }
                return
            } else if (viewModel.isOpenBookmarks) {
                finish()
                NavigationController.findCurrentRouterFragment(activity)?.let { host ->
                    DraviNoApp.getInstance().router.openBookmarks(host)
                }
                return
            }
        }
        // On RESULT_OK the result carries the service manager's most recent service.
        if (resultCode == Activity.RESULT_OK) {
            data.putExtra("extra_created_service", viewModel.serviceManager.getMostRecent())
        }
        val requestCode = requestCode
        val activity = activity
        // Request code 2002 goes to the target fragment when it implements ActivityResultListener.
        // Any other code except -1 goes to a RouterHost activity, and -1 sends nothing.
        if (requestCode == 2002) {
            (findTargetFragment() as? ActivityResultListener)?.onResultReceived(requestCode, resultCode, data)
        } else if (requestCode != -1 && activity is RouterHost) {
            activity.handleActivityResult(requestCode, resultCode, data)
        }
        // The screen closes after the result is delivered: a dialog is dismissed allowing state
        // loss, otherwise the router pops its top fragment.
        if (dialogMode) {
            dismissAllowingStateLoss()
        } else {
            routerFragment?.popTopFragment()
        }
    }

    fun handleProviderSelected(provider: ServiceProvider) {
        // The e-mail provider does not sign in here. When signing up, it opens the
        // sign-up screen with dialogRequestCode. Otherwise it slides to the credentials form.
        if (provider is EmailProvider) {
            if (viewModel.isSigningIn) {
                DraviNoApp.getInstance().router
                    .openRegistrationFragment(dialogRouter, null, dialogRequestCode)
                finish()
                return
            }
            binding.viewAnimator.apply {
                setInAnimation(activity, R.anim.slide_left_in)
                setOutAnimation(activity, R.anim.slide_left_out)
                showNext()
            }
            focusInvalidField()
            return
        }

        // Without a current service there is nothing to sign in to. In that case the progress
        // dialog is shown, a service change is requested for this provider, and the method
        // returns.
        val service: Service =
            viewModel.serviceManager.currentService ?: run {
                showProgressDialog(null, true)
                viewModel.handleAction(Action.OnServiceChangeRequired(provider))
                return
            }

        val activity = requireActivity()
        val authListener = object : ServiceProvider.SignInCallback, ServiceProvider.CancelableCallback {
            override fun onSuccess(key: String, success: Boolean) {
                // Results that arrive after the fragment is detached are dropped, since
                // requireActivity would throw.
                if (!this@AuthorizationFragment.isAdded) {
                    return
                }

                // Each success builds a new controller. Its progress view shows and hides this
                // fragment's progress dialog, and the key is verified together with the client
                // name.
                DraviNoApp.getInstance().router
                    .createAuthController(requireActivity()).run {
                        progressView =
                            object : DeviceAuthController.AuthProgressView {
                                override fun show() {
                                    this@AuthorizationFragment.showProgressDialog(null)
                                }

                                override fun hide() {
                                    this@AuthorizationFragment.hideProgressDialog()
                                }
                            }
                        callback = AuthorizationCallback(success, this@AuthorizationFragment, provider, service)
                        listener = RetryHandler(this@AuthorizationFragment, 16)
                        verifyCredentials(key, viewModel.generalInfo.clientName)
                    }
            }

            // Cancelling still starts the service in analytics and reloads its catalog on the IO
            // dispatcher in the view model's scope, then hides the progress dialog and finishes
            // with RESULT_CANCELED.
            override fun onCancelled() {
                viewModel.analyticsService.startServiceWithName(service, provider.getId())
                viewModel.viewModelScope.launch(Dispatchers.IO, block = ReloadCatalogJob(service, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                hideProgressDialog()
                finishWithResult(Activity.RESULT_CANCELED, false)
            }

            override fun onError(message: String) {
                val currentActivity = this@AuthorizationFragment.activity
                // The alert is shown only while the activity exists and is not finishing. A null
                // or empty message falls back to the generic authorization error text.
                if (currentActivity != null && !currentActivity.isFinishing) {
                    val dialogs = userNotification
                    val title = currentActivity.getString(R.string.error_dialog_title)
                    val msg =
                        if (TextUtils.isEmpty(message)) {
                            currentActivity.getString(R.string.error_user_authorization)
                        } else {
                            message
                        }
                    dialogs.createAlert(currentActivity, -1, title, msg).show()
                }
            }
        }
        // The third argument is true only for a service that is not a device account. A non-null
        // return value from signIn is kept in pendingResults.
        provider
            .signIn(
                activity,
                service,
                !service.isDeviceAccount,
                null,
                authListener
            )?.let { pendingResults.add(it) }
    }
}
