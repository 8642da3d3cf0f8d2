/*
 * Runs the app's main screen, which holds two router fragments: one for content from
 * fragment_container_view, and one from dialog_fragment_container for the splash, sign-in, intro
 * and trial screens. onCreate injects its fields, puts a splash screen into an empty dialog
 * router, and wires the navigation bar, service events and the resource download. It then starts
 * the authorization check and binds SplashViewModel's splashState and uiState to their observers.
 * Screen callbacks and activity results either advance the view model with moveToNextStep or push
 * a ViewState, which the uiState observer acts on. Deep links reach handleDeepLink through
 * onNewIntent, and every subscription is gathered in disposables.
 */
package com.evsanor.dravino.android.oem

import app.analytics.CompositeAnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.auth2.DeviceAuthController
import app.article3.BaseActivity
import app.cache.EventBus
import callbacks.ServiceCallback
import cancel.CancelClickListener
import ch.laregione.app.R
import com.applovin.impl.u9_2
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.RestRequest as ApiRequest
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import app.core.AppUpdateManager as AppUpdateHelper
import app.core.ValueHolder
import app.config.AppConfig
import app.config.DeviceId
import app.config.UserPreferences
import di.OemComponentHolder
import dialogs.SignInClickListener
import app.resourcedownload.ResourceDownloadTask
import app.resourcedownload.ResourceUrlDownloader
import errors.RetryClickListener
import app.onboarding.IntroBannerFragment
import javax.inject.Inject
import app.download.MyLibraryCatalog
import app.navigation.Router as NavigationController
import app.navigation.RouterHost
import app.store.UserProfileRepository
import reader.ArticleItemsHandler
import events.ServiceAdded as ServiceAddedEvent
import serviceevents.ServiceAddedMapper
import events.ServiceChangedEvent
import serviceevents.ServiceChangedMapper
import session.SessionState
import app.listeners.SignInFragment
import app.layout3.FreeTrialExpiredFragment
import app.layout3.SignInSplashFragment
import app.layout3.SplashAnimationFragment
import app.layout3.SplashFragment
import app.startup2.ExperimentCompletedHandler
import app.startup2.FragmentSetupAction
import app.startup2.MainInitTask
import app.startup2.MainStateObserver
import app.startup2.OpenArticleErrorHandler
import app.startup2.SplashDestinationHandler
import app.startup2.StartupStep
import app.webviewer.BaseController
import unnamed.EventDispatcher as AuthorizationCallback
import unnamed.DialogCallback
import update.UpdateInfoHandler
import viewstate.ViewStateHandler

class Main : BaseActivity(),
    RouterHost,
    SplashFragment.SplashListener, IntroBannerFragment.Listener, FreeTrialExpiredFragment.FreeTrialListener,
    app.mirovik.ActivityProvider {

    /**
     * Each of these five codes has its own branch in onActivityResult. onNewIntent also passes
     * deepLinkRequestCode to the license repository when a link carries a token.
     */
    val destinationRequestCode = 4001
    val promptRequestCode = 4002
    val deepLinkRequestCode = 4003
    val purchaseRequestCode = 4004
    val updateRequestCode = 4005

    /**
     * These fields are filled by the inject call at the top of onCreate. If OemComponentHolder has
     * no instance or component, that call is skipped, and the first read of any of these fields
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject
    lateinit var userProfileRepository: UserProfileRepository
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var appConfiguration: AppConfig
    @Inject
    lateinit var resourceUrlDownloader: ResourceUrlDownloader
    @Inject
    lateinit var deepLinking: DeepLinkHandler
    @Inject
    lateinit var appAnalytics: CompositeAnalyticsTracker
    @Inject
    lateinit var serviceManager: ServiceManager
    @Inject
    lateinit var remoteConfig: DeviceId
    @Inject
    lateinit var accountManager: MyLibraryCatalog

    /**
     * This field is private and is set only in onCreate, so getRouterFragment checks isInitialized
     * before returning it.
     */
    private lateinit var routerFragment: RouterFragment
    lateinit var dialogRouterFragment: RouterFragment
    lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup
    lateinit var navigationController: NavigationController
    /**
     * The lazy delegate fetches the host on its first use, which is the setupNavigationBar call in
     * onCreate.
     */
    val navigationBarHelper by lazy { DraviNoApp.getInstance().getNavigationBarHost() }
    lateinit var oemParams: AppConfig.OemBuildParams
    /**
     * checkAuthorization builds this controller once and keeps it, so later calls from onRetry
     * reuse the same instance.
     */
    var authorizationDialog: DeviceAuthController? = null
    var errorDialog: AlertDialog? = null
    /**
     * The migration prompt is showing whenever this field is non-null. showMigrationDialog returns
     * early while it is set, so only one prompt is open at a time.
     */
    var signInDialog: AlertDialog? = null
    val disposables = s00.a_2()
    var appUpdateManager: AppUpdateHelper? = null
    lateinit var viewModel: SplashViewModel

    override fun onCreate(bundle: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before any code
        // that super.onCreate starts.
        OemComponentHolder.instance?.component?.inject(this)

        super.onCreate(bundle)
        applyTheme()
        setContentView(R.layout.oem_main)

        this.navigationController = DraviNoApp.getInstance().router
        this.oemParams = this.appConfiguration.oemBuildParams
        this.navigationBarContainer = findViewById<ViewGroup>(R.id.navigation_bar_container)!!
        this.navigationBar = findViewById<ViewGroup>(R.id.navigation_bar)!!
        this.dialogRouterFragment =
            (this.findViewById<View>(R.id.dialog_fragment_container) as FragmentContainerView).getFragment()
        this.routerFragment =
            (this.findViewById<View>(R.id.fragment_container_view) as FragmentContainerView).getFragment()

        // A splash screen is added only when the dialog router holds no fragments. Otherwise the
        // existing fragments are kept, and the loop further down hands them this activity as
        // listener again.
        if (!this.dialogRouterFragment.hasChildren()) {
            val resources = this.resources
            // getIdentifier returns 0 when the package has no layout of that name, and that value
            // drives the choice below.
            val identifier = resources.getIdentifier(
                "fragment_splash_arkansas",
                "layout",
                packageName
            )
            val bundle = Bundle()
            bundle.putInt("layoutId", identifier)
            // Sign-in wins over the layout check. For example, with sign-in disabled and the
            // layout missing (identifier 0), a SplashFragment is built; with the layout present, a
            // SplashAnimationFragment gets the layout id in its arguments.
            val controller: BaseController = when {
                this.appConfiguration.signIn.enabled -> SignInSplashFragment().also {
                    it.listener = this
                }
                identifier == 0 -> SplashFragment().also {
                    it.listener = this
                }
                else -> SplashAnimationFragment().also {
                    // Only this branch passes the bundle, and it is the only branch that sets no
                    // listener.
                    it.arguments = bundle
                }
            }
            // All back stacks of the dialog router are cleared first, so the new splash becomes
            // its only entry.
            this.dialogRouterFragment.popBackStacks()
            this.dialogRouterFragment.addFragment(
                controller,
                false,
                FragmentSetupAction
            )
        }


        this.navigationBarHelper.setupNavigationBar(
            this.routerFragment,
            this,
            this.navigationBar
        )

        // distinctUntilChanged drops an event equal to the one just before it. The subscription is
        // added to disposables alongside the others.
        val serviceAddedEvents = EventBus.listen(ServiceAddedEvent::class.java).distinctUntilChanged().observeOn(n10.a_2.c)
        val threadScheduler = a10.s_2(serviceAddedEvents, ServiceAddedMapper).g(r00.a_2.a())

        disposables.c(threadScheduler.h { _: Service -> })


        val serviceChangedEvents = EventBus.listen(ServiceChangedEvent::class.java).distinctUntilChanged().observeOn(n10.a_2.c)
        val threadScheduler2 = a10.s_2(serviceChangedEvents, ServiceChangedMapper).g(r00.a_2.a())

        disposables.c(threadScheduler2.h { changed: Service? ->
            val service = changed!!
            // Both routers build their fragments anew on any service change (none is dropped). A service that is no longer
            // signed in also gets the migration prompt.
            this.routerFragment.resetFragments()
            this.dialogRouterFragment.resetFragments()
            // The library of the account now signed in is synced at once, as the start sequence syncs it.
            app.issues.CatalogLoader(this, 2).call()
            if (!service.isSignedIn()) {
                this@Main.showMigrationDialog()
            }
        })

        // MainInitTask takes the outcome of the download task, and the second lambda takes any
        // Throwable raised on the way. The observer is subscribed first and then added to
        // disposables.
        val downloadTask = ResourceDownloadTask(this.resourceUrlDownloader, true)
        val download = z00.n_2(z00.c_2(downloadTask).i(n10.a_2.c))
        val downloadObserver = y00.f_2(MainInitTask()) { error: Throwable -> t80.a_2.a.d(error) }
        download.a(downloadObserver)
        disposables.c(downloadObserver)

        this.appUpdateManager = AppUpdateHelper(this)
        // onRetry repeats this pair, a resource download and then the authorization check, after
        // the internet dialog.
        this.resourceUrlDownloader.downloadResources()
        this.checkAuthorization()
        // Only fragments that are a SplashFragment, IntroBannerFragment or
        // FreeTrialExpiredFragment, or subtypes of these, get the activity as listener.
        for (lifecycleOwner in this.dialogRouterFragment.getChildFragments()) {
            if (lifecycleOwner is SplashFragment) {
                lifecycleOwner.listener = this
            } else if (lifecycleOwner is IntroBannerFragment) {
                lifecycleOwner.listener = this
            } else if (lifecycleOwner is FreeTrialExpiredFragment) {
                lifecycleOwner.listener = this
            }
        }
        // The view model comes from this activity's ViewModelStore, so a recreated activity gets
        // the same instance back.
        this.viewModel = ViewModelProvider(this.viewModelStore, this.viewModelProvider).get(
            SplashViewModel::class.java
        )
        // Both observers are tied to this activity's lifecycle, so LiveData delivers to them only
        // while it is started and removes them when it is destroyed.
        this.viewModel.splashState.observe(this, MainStateObserver(this))

        val viewStateHandler = ViewStateHandler(this, 5)
        this.viewModel.uiState.observe(this, viewStateHandler)

        // The router is told of its host only after its listeners and the view model observers are
        // in place.
        this.dialogRouterFragment.onHostCreated()
    }

    /**
     * Both getters return null instead of throwing when called before onCreate has assigned the
     * fields.
     */
    override fun getParentRouterFragment() = if (::dialogRouterFragment.isInitialized) this.dialogRouterFragment else null
    override fun getRouterFragment() = if (::routerFragment.isInitialized) this.routerFragment else null

    /**
     * The update listener is unregistered and both dialogs are dismissed before super.onDestroy,
     * so no dialog window outlives the activity.
     */
    override fun onDestroy() {
        this.disposables.d()
        this.appUpdateManager?.let { it.updateManager.unregisterListener(it) }
        this.signInDialog?.dismiss()
        this.errorDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * A link with a token query parameter is handed on first, as a RESULT_OK result under
     * deepLinkRequestCode. After that the intent is checked for an openDeeplink extra, and then
     * for a deep link URI.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.data?.queryParameterNames?.apply {
            if (this.contains("token")) {
                DraviNoApp.getInstance().getLicenseRepository().dispatchActivityResult(
                    deepLinkRequestCode,
                    Activity.RESULT_OK,
                    intent
                )
            }
        }
        this.openAuthorizationRoute(intent)
        this.handleDeepLink(intent)
    }

    /**
     * The result is true for IntroBannerFragment and FreeTrialExpiredFragment. It is false for
     * SignInFragment, even though onSignInResult has run, and false for any other fragment type.
     */
    override fun onResult(fragment: BaseController, resultCode: Int, intent: Intent?): Boolean {
        return when (fragment) {
            is IntroBannerFragment -> {
                this.onConsentResult(resultCode)
                true
            }
            is SignInFragment -> {
                this.onSignInResult(resultCode, intent)
                false
            }
            is FreeTrialExpiredFragment -> {
                this.viewModel.moveToNextStep()
                true
            }

            else -> false
        }
    }

    /**
     * The update flow's own request code comes from the helper, not from updateRequestCode. A
     * result other than RESULT_OK under that code is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val updateManager = this.appUpdateManager
        if (updateManager != null && requestCode == updateManager.updateRequestCode && resultCode != Activity.RESULT_OK) {
            t80.a_2.a.c("Application update flow failed with result code: $resultCode")
        }

        super.onActivityResult(requestCode, resultCode, intent)
        // The top fragment receives every result before the switch below, whatever the request
        // code.
        this.getActiveFragment()?.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Both RESULT_OK and result code 2 reload the latest issue after a purchase; any other
            // result does nothing.
            this.purchaseRequestCode -> when (resultCode) {
                Activity.RESULT_OK -> this.viewModel.loadLatestIssue()
                2 -> this.viewModel.loadLatestIssue()
            }
            // A canceled result does nothing here. Any other result checks login status: a
            // logged-out user simply moves on to the next startup step.
            this.deepLinkRequestCode -> when (resultCode) {
                Activity.RESULT_CANCELED -> {}
                else -> {
                    val viewModel = this.viewModel
                    val preferences = viewModel.userSettings
                    if (preferences.isLoggedIn()) {
                        val config = viewModel.appConfiguration
                        // The step is Closed only when sign-in is enabled, sign-in is not
                        // required, and either the splash was already passed or showSplash is off.
                        // For example, with sign-in enabled, is_splash_passed false and showSplash
                        // true, the step is Loading.
                        val startupStep =
                            if (config.signIn.enabled && !viewModel.isSignInRequired() &&
                                (preferences.statePrefs.getBoolean("is_splash_passed", false) || !config.oemBuildParams.showSplash)
                            ) StartupStep.Closed else StartupStep.Loading

                        viewModel.splashState.apply {
                            // A startup that is already Closed is never set back to Loading.
                            if (this.value != StartupStep.Closed) {
                                this.setValue(startupStep)
                            }
                        }
                        viewModel.checkUserStatus(ExperimentCompletedHandler(viewModel))
                    } else {
                        viewModel.moveToNextStep()
                    }
                }
            }
            this.promptRequestCode -> this.onConsentResult(resultCode)
            this.destinationRequestCode -> this.onSignInResult(resultCode, intent)
            this.updateRequestCode -> this.viewModel.moveToNextStep()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.getActiveFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * When the splash is the top child of the dialog router, the default back handling runs.
     * Otherwise the dialog router is offered the press first, if it has children.
     */
    override fun onBackPressed() {
        if (this.isDialogOnTop()) {
            super.onBackPressed()
        } else {
            if (this.dialogRouterFragment.getChildCount() >= 1) {
                val routerFragment = this.dialogRouterFragment
                if (routerFragment.handleBack()) return
            }

            val childFragmentManager = this.routerFragment.childFragmentManager
            // The content router handles back only while its stack holds more than one entry. With
            // a single entry, the press goes to the default handling.
            if (childFragmentManager.backStackEntryCount > 1) {
                this.routerFragment.handleBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only children that are a BaseController receive the change, in both routers, content
        // first.
        this.routerFragment.getChildFragments().forEach { lifecycleOwner ->
            if (lifecycleOwner is BaseController)
                lifecycleOwner.onConfigurationChanged(newConfig)
        }

        this.dialogRouterFragment.getChildFragments().forEach { lifecycleOwner ->
            if (lifecycleOwner is BaseController)
                lifecycleOwner.onConfigurationChanged(newConfig)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the field before calling showMigrationDialog is what lets that method build a
        // new prompt; without it, the early return would leave no dialog after the dismiss.
        signInDialog?.apply {
            this.dismiss()
            this@Main.signInDialog = null
            this@Main.showMigrationDialog()
        }

        // Each resume asks the update manager for update info again.
        this.appUpdateManager?.let { updateManager ->
            updateManager.updateManager.requestUpdateInfo().addOnSuccessListener(UpdateInfoHandler(updateManager, 2))
        }
    }

    fun handleDeepLink(intent: Intent?) {
        // The intent's data wins. Only when it has none is a command extra parsed as a URI.
        val uri = intent?.data ?: intent?.extras?.getString("command")?.let { Uri.parse(it) }
        uri?.apply {
            val articleId = this.getQueryParameter("article_id")
            // An article_id parameter starts the article fetch and clears the intent. The same URI
            // is still passed to the deep link handler below.
            if (articleId != null) {
                disposables.c(androidx.work.l_2.l(this@Main.fetchArticle(articleId)))
                this@Main.setIntent(null)
            }

            val threadScheduler = this@Main.deepLinking.handleUri(this).observeOn(r00.a_2.a())
            // Only a non-null DeepLinkItem opens a route and clears the intent; a holder with a
            // null value does nothing. The lambda returns Unit to fit the consumer it is wrapped
            // in.
            val callback = { v: ValueHolder<DeepLinkItem?>? ->
                v?.value?.apply {
                    this@Main.navigationController.openDeepLink(
                        this@Main.routerFragment,
                        this@Main.dialogRouterFragment,
                        this
                    )
                    this@Main.setIntent(null)
                }
                Unit
            }

            val scheduler = y00.g_2<ValueHolder<DeepLinkItem?>>(callback, w00.a_2.e)

            threadScheduler.subscribe(scheduler)
            this@Main.disposables.c(scheduler)
        }
    }

    /**
     * The result is true only when the first SplashFragment is the last child. For example, with
     * children [SplashFragment, IntroBannerFragment], the index is 0 and the count is 2, so the
     * result is false.
     */
    fun isDialogOnTop() = ((this.dialogRouterFragment.getChildCount() > 0) && (this.findSplashIndex() == this.dialogRouterFragment.getChildCount() - 1))

    /**
     * Only RESULT_CANCELED marks sign-in as skipped, but every result code advances the startup.
     */
    fun onConsentResult(resultCode: Int) {
        val canceled = (resultCode == Activity.RESULT_CANCELED)
        val viewModel = this.viewModel
        if (canceled) SessionState.getInstance().setSignInSkipped(true)

        viewModel.moveToNextStep()
    }

    /**
     * The index is that of the first SplashFragment among the dialog router's children, or -1 when
     * there is none.
     */
    fun findSplashIndex(): Int {
        this.dialogRouterFragment.getChildFragments().forEachIndexed { index, lifecycle ->
            if (lifecycle is SplashFragment) return index
        }

        return -1
    }

    /**
     * The cast with as? gives null when that child is not a BaseController.
     */
    fun getSplashFragment(): BaseController? {
        val index = this.findSplashIndex()
        if (index == -1) return null
        return this.dialogRouterFragment.getChildFragments()[index] as? BaseController
    }

    /**
     * Any child in the dialog router makes its top fragment the active one. Only when it is empty
     * does the content router's top base fragment count, and the result is null when both routers
     * are empty.
     */
    fun getActiveFragment(): Fragment? {
        return when {
            this.dialogRouterFragment.getChildCount() >= 1 ->
                this.dialogRouterFragment.topFragment

            else -> (if (this.routerFragment.getChildCount() > 0) this.routerFragment.getTopBaseFragment() else null)
        }
    }

    /**
     * Start-up after authorization (unnamed.EventDispatcher): the primary service's catalog as stored is
     * read on an I/O thread; CatalogUpdater.load() starts an update when nothing is stored yet.
     */
    fun loadCatalog() {
        // The method returns without subscribing when getOrCreateCatalog yields null for the
        // primary service. The load itself is wrapped in a Completable that is subscribed on
        // Schedulers.io().
        val catalog = app.catalog2.CatalogCache.getOrCreateCatalog(this.serviceManager.primaryService(), false) ?: return
        disposables.c(androidx.work.l_2.l(io.reactivex.Completable.fromAction { catalog.load() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())))
    }

    fun checkAuthorization() {
        // Closing this controller also finishes Main, because finish runs before super.close.
        if (this.authorizationDialog == null) {
            val frozenActivityHost = object : DeviceAuthController(this, true) {
                override fun close() {
                    this@Main.finish()
                    super.close()
                }
            }

            frozenActivityHost.listener = DialogCallback(this, 20)
            frozenActivityHost.callback = AuthorizationCallback(this, 25)
            frozenActivityHost.serviceWrapper = ServiceCallback(this, 27)
            frozenActivityHost.message = this.resources.getString(R.string.dlg_authorization_required)

            this.authorizationDialog = frozenActivityHost
        }
        // loadAuthorization runs on every call, including on a controller built by an earlier
        // call.
        this.authorizationDialog?.loadAuthorization()
    }

    fun onSignInResult(resultCode: Int, intent: Intent?) {
        val string = intent?.getStringExtra("DESTINATION_SCREEN_KEY")
        // A result code of 2 marks sign-in as skipped; any other code clears that mark.
        val isUserLoginAttempted = resultCode == 2
        val viewModel = this.viewModel
        SessionState.getInstance().setSignInSkipped(isUserLoginAttempted)
        // The account signed in is told of its trial, as at start.
        viewModel.loadLatestIssue()
        // Both branches advance the step. A sign-up destination also pushes Authorization with the
        // negated mandatoryAuthorization flag; for example, a mandatory build gets
        // Authorization(false).
        if (string == "DESTINATION_SCREEN_SIGN_UP") {
            viewModel.moveToNextStep()
            viewModel.uiState.setValue(ViewState.Authorization(!viewModel.appConfiguration.oemBuildParams.mandatoryAuthorization))
        } else {
            viewModel.moveToNextStep()
        }
    }

    /**
     * The params map holds a single entry, socialProfileId set to the publisher channel, and the
     * loop adds it after the fixed parameters. handleDeepLink adds the returned value to
     * disposables.
     */
    fun fetchArticle(articleId: String): z00.n_2 {
        val service = this.serviceManager.defaultService
        val equalsId = "socialProfileId" to this.oemParams.publisherChannel
        val params = hashMapOf(equalsId)

        val request = ApiRequest(service, "articles/GetItems")
        request.addParam("articles", articleId)
        request.addParam("pages", "")
        request.addParam("options", "1")
        request.addParam("comment", "LatestByAll")
        request.addParam("viewType", "bookmarks")
        for (key in params.keys) {
            request.addParam(key, params[key])
        }

        val items = request.execute().i(n10.a_2.b)
        val mappedItems = e10.r_2(items, com.google.firebase.messaging.l_2(13)).i(r00.a_2.a())
        val handledItems = e10.k_2(mappedItems, ArticleItemsHandler(this, 8))
        val loggedItems = e10.i_2(handledItems, OpenArticleErrorHandler)
        return z00.n_2(z00.k_2(loggedItems))
    }

    fun openAuthorizationRoute(intent: Intent?) {
        // Nothing happens when the intent lacks an openDeeplink parcelable extra.
        intent?.extras?.getParcelable<DeepLinkItem?>("openDeeplink")?.let {
            this.navigationController.openDeepLink(
                this.routerFragment,
                this.dialogRouterFragment,
                it
            )
        }
    }

    fun navigateToStartScreen() {
        // A start screen is opened only while the content router is still empty.
        if (!this.routerFragment.hasChildren()) {
            // A start screen the reader picked in Settings wins over the build's default; it opens
            // as its link does (the names of PreferencesSettings.startActivities).
            if (this.userPreferences.mainPrefs.contains("user_start_activity")) {
                val picked = when (this.userPreferences.userStartActivity) {
                    "MyLibrary" -> DeepLinkItem.MyLibrary()
                    "LocalStore" -> DeepLinkItem.PublicationsCatalog()
                    "MyPublications" -> DeepLinkItem.MyPublications(false)
                    else -> DeepLinkItem.Newsfeed()
                }
                return this.navigationController.openDeepLink(this.routerFragment, this.dialogRouterFragment, picked)
            }
            // Any default start screen other than the three listed here opens nothing.
            when (this.appConfiguration.oemBuildParams.defaultStartScreen) {
                AppConfig.HomeStartScreen.Home -> this.navigationController.openNewsfeed(this.routerFragment, "TopNews")
                AppConfig.HomeStartScreen.Library -> this.navigationController.openLibrary(this.routerFragment, null)
                AppConfig.HomeStartScreen.Catalog -> this.navigationController.openNewOrderForm(this.routerFragment)
                else -> {}
            }
        }
    }

    fun showMigrationDialog() {
        val alertDialog = this.signInDialog
        if (alertDialog != null) return
        // The message is formatted with the app name. The dialog is shown at once and kept in
        // signInDialog until onResume or onDestroy dismisses it.
        this.signInDialog = AlertDialog.Builder(this).setMessage(this.getString(R.string.migration_sign_in, this.appConfiguration.appName))
            .setPositiveButton(R.string.sing_in, SignInClickListener(this, 1))
            .setNegativeButton(R.string.btn_cancel, u9_2(this, 4)).show()
    }

    fun showInternetRequiredDialog() {
        val alertDialog = AlertDialog.Builder(this, R.style.Theme_Dravino_Light_Dialog_Alert).setTitle(R.string.error_dialog_title).setMessage("You need internet for the first launch")
            .setPositiveButton(R.string.btn_retry, RetryClickListener(this, 3))
            .setNegativeButton(R.string.btn_cancel, CancelClickListener(this, 2))
            .create()

        // The dialog is stored so that onRetry and onDestroy can dismiss it later.
        this.errorDialog = alertDialog
        this.errorDialog?.show()
    }

    override fun onContinue() {
        val viewModel = this.viewModel
        val config = viewModel.appConfiguration
        val viewState = viewModel.uiState
        // Inside this branch the flag is true, so Authorization is always pushed with false, and
        // only when there is no default service or it is not a registered user.
        if (config.oemBuildParams.mandatoryAuthorization) {
            val service = viewModel.serviceManager.defaultService
            if (service == null || !service.isRegisteredUser()) {
                viewState.setValue(ViewState.Authorization(!config.oemBuildParams.mandatoryAuthorization))
                return
            }
        }
        val preferences = viewModel.userSettings
        // Onboarding is shown only to a logged-in user whose need_show_onboarding flag is set;
        // otherwise the startup advances.
        if (preferences.isLoggedIn() && preferences.statePrefs.getBoolean("need_show_onboarding", false)) {
            viewState.setValue(ViewState.Onboarding("DESTINATION_SCREEN_HOME"))
        } else {
            viewModel.moveToNextStep()
        }
    }

    override fun onGdprAccepted() {
        val viewModel = this.viewModel
        // apply writes the GDPR flag asynchronously, so the preference file may not yet hold it
        // when the next step runs.
        viewModel.userSettings.statePrefs.edit().putBoolean("GdprAccepted", true).apply()
        if (viewModel.isSignInRequired()) {
            // When sign-in is required, the sign-in state is shown; otherwise checkUserStatus
            // picks the next destination through SplashDestinationHandler.
            viewModel.uiState.setValue(ViewState.SignIn())
        } else {
            viewModel.checkUserStatus(SplashDestinationHandler(viewModel))
        }
    }

    override fun onLater() {
        this.viewModel.moveToNextStep()
    }

    override fun onClose() {
        this.viewModel.moveToNextStep()
    }

    /** Starts over what the first launch needs: the device authorization and the resources. */
    override fun onRetry() {
        this.errorDialog?.dismiss()
        this.errorDialog = null
        this.resourceUrlDownloader.downloadResources()
        this.checkAuthorization()
    }

    /** Results of the routed screens come back here, as activity results do. */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        this.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onTryForFree() {
        // Each of these pushes goes to the ViewStateHandler observer registered on uiState in
        // onCreate.
        this.viewModel.uiState.setValue(ViewState.FreeTrial())
    }

    override fun onSkip() {
        this.viewModel.uiState.setValue(ViewState.Onboarding("DESTINATION_SCREEN_HOME"))
    }

    override fun onSignIn() {
        this.viewModel.uiState.setValue(ViewState.SignIn())
    }

    /** The hotspot button's popup: the welcome of the place the reader is at. */
    override fun getHolder() = app.mirovik.ProfileTracker(this)

    companion object {
        /** Read by [MainInitTask] so that this class is loaded and initialized early. */
        @JvmField
        val defaultValue: Int = 0
    }

}
