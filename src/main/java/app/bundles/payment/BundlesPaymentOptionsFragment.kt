package app.bundles.payment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.article3.BaseActivity
import app.bitmap.ThumbnailRequest
import app.bundles3.BundleHubViewModel
import app.bundles3.CatalogFactory
import app.bundles3.RefreshCallback
import app.bundles3.ServiceChangeFilter
import app.bundles3.ServiceChangedCallback
import app.bundles3.ServiceReadyCallback
import app.cache.EventBus
import app.callbacks.OrderFinishCallback
import app.core.Error
import app.core.Resource
import app.core.Success
import app.decoration.InvokeCallbackAction
import app.decoration.NetworkErrorCancelAction
import app.decoration.ServiceCallbackAction
import app.events.ServiceChangeInfo
import app.events.ServiceEvent
import app.images.PaymentOptionsAdapter
import app.images.PaymentOptionsController
import app.injection.AppComponent
import app.injection.ComponentOwner
import app.navigation.ActivityResultListener
import app.onboarding.BitmapCallback
import app.prilelor.ViewEvent
import app.prilelor.bindStartOrder
import app.prilelor.downloadNewspaper
import app.prilelor.openAvailableNewspaper
import app.services.ServiceSelectionDialog
import app.ui4.installInsetsListener
import app.webviewer.BaseDialogFragment
import ch.laregione.app.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.bumptech.glide.request.target.Target
import com.applovin.impl.DialogActionListener
import com.applovin.impl.u9_2
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener
import events.ServiceChangedEvent
import io.reactivex.disposables.CompositeDisposable
import openbook.OrderController
import publications.BitmapTarget
import kotlin.jvm.internal.Ref
import com.evsanor.dravino.android.core.catalog.bundles.Bundle as CatalogBundle

/**
 * The bundle offers of an issue or a title (job J4), shown instead of the plain payment options
 * when the build supports bundles: bundle cards with their periods and savings, single-issue rows,
 * restore purchases and the footer, as BundleHubViewModel builds them. Buying goes through the
 * PaymentViewModel flow the view model inherits (Play Billing or the account's balance).
 */
class BundlesPaymentOptionsFragment : BaseDialogFragment(), ActivityResultListener,
    PaymentOptionsController.PaymentOptionsListener {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: BundleHubViewModel by viewModels { viewModelProvider }

    lateinit var toolbar: View
    lateinit var list: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var errorView: View
    lateinit var errorText: TextView
    lateinit var signInView: TextView
    lateinit var controller: PaymentOptionsController
    lateinit var adapter: PaymentOptionsAdapter
    var paymentDialog: OrderController? = null
    var getIssuesResponse: GetIssuesResponse? = null
    val disposables = CompositeDisposable()
    private var confirmation: ViewEvent.OpenScreen? = null

    /** The progress dialog of a restore, shown and hidden by RestoreResultCallback. */
    private val restoreProgress = Ref.ObjectRef<ProgressDialog?>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model map of the app component knows PaymentViewModel only; the bundle hub
        // view model is built from the same dependencies plus the bundle store.
        val component = ComponentOwner.ComponentHolder.instance as AppComponent
        val payment = component.componentProvider
        val factory = CatalogFactory(
            component.bundleSource,
            payment.contextProvider,
            payment.userProvider,
            payment.profileProvider,
            payment.paymentProvider,
            payment.adsProvider,
            payment.networkProvider,
            payment.viewModelProvider,
            payment.syncProvider
        )
        viewModelProvider = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.get() as T
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val args = arguments ?: Bundle()
        getIssuesResponse = args.getParcelable("get_issues_result")
        viewModel.paymentOptions = BundleHubViewModel.BundlePaymentOptions(
            getIssuesResponse,
            null,
            args.getBoolean("not_allow_buying_single_issue", false),
            args.getBoolean("show_single_issue_as_latest", false)
        )
        viewModel.initialize(args)

        val view = inflater.inflate(R.layout.oem_bundles_payment_options, container, false)
        setupToolbar(view, getString(R.string.select_product))

        controller = PaymentOptionsController(getIssuesResponse?.iapProducts?.firstOrNull()?.currency)
        controller.listener = this
        controller.formatter.listener = this
        adapter = PaymentOptionsAdapter(controller)

        list = view.findViewById(R.id.payment_options_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        progressBar = view.findViewById(R.id.payment_options_loading)
        errorView = view.findViewById(R.id.payment_options_error)
        errorText = view.findViewById(R.id.payment_options_error_text)
        view.findViewById<View>(R.id.payment_options_retry).setOnClickListener { viewModel.reset() }

        // The sign-in row returns to this screen after authorization (request code 2002).
        signInView = view.findViewById(R.id.payment_options_sign_in)
        signInView.isVisible = shouldShowSignIn()
        signInView.setOnClickListener(MultiViewClickListener(this, 12))

        view.installInsetsListener()

        viewModel.resultLiveData.observe(viewLifecycleOwner) { showItems(it) }
        viewModel.titleLiveData.observe(viewLifecycleOwner) { title ->
            if (title != null) {
                view.findViewById<TextView>(R.id.dialog_title).text = title
            }
        }
        val restoreResult = RestoreResultCallback(restoreProgress, this)
        viewModel.purchaseResultView.observe(viewLifecycleOwner) { restoreResult(it) }
        viewModel.events.observe(viewLifecycleOwner) { event -> onEvent(event) }

        // A change of service reloads the offers; a new or ready service reloads its issues.
        val options = viewModel.paymentOptions!!
        disposables.add(EventBus.observe(ServiceChangeInfo::class.java)
            .filter { ServiceChangeFilter(options).invoke(it) }
            .subscribe { RefreshCallback(viewModel).invoke(it) })
        disposables.add(EventBus.observe(ServiceEvent::class.java)
            .subscribe { ServiceReadyCallback(viewModel).invoke(it) })
        disposables.add(EventBus.observe(ServiceChangedEvent::class.java)
            .subscribe { ServiceChangedCallback(viewModel).invoke(it) })

        viewModel.load()
        return view
    }

    /** Loading shows the spinner, a failure the message with a retry, data the offers. */
    fun showItems(result: Resource<List<app.bundles2.PaymentOptionsItem<*>>>) {
        val items = result.getData()
        progressBar.isVisible = result is Resource.Loading && items == null
        errorView.isVisible = result is Resource.Failure && items.isNullOrEmpty()
        if (result is Resource.Failure) {
            errorText.text = result.message
        }
        list.isVisible = !items.isNullOrEmpty()
        adapter.submitList(items ?: emptyList())
    }

    fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Finish -> {
                val router = dialogRouter
                finishWithResult(event.code, null)
                confirmation?.let { DraviNoApp.getInstance().router.openPaymentDialog(router, it.args, it.requestCode) }
            }

            is ViewEvent.OpenScreen -> {
                val router = DraviNoApp.getInstance().router
                when (event.screen) {
                    ViewEvent.AccountScreen.RegisterAccount ->
                        router.openRegistrationFragment(dialogRouter, event.args, event.requestCode)

                    ViewEvent.AccountScreen.AuthorizeAccount ->
                        router.openAuthorizationFragment(dialogRouter, event.args, event.requestCode)

                    // The purchase confirmation (PrileLorFragment) after a completed purchase: the
                    // Finish that follows closes this screen by popping the router's top fragment,
                    // so the confirmation opens after that.
                    ViewEvent.AccountScreen.Confirmation -> confirmation = event
                }
            }

            is ViewEvent.OpenAvailableNewspaper -> {
                val activity = activity as BaseActivity? ?: return
                event.openAvailableNewspaper(activity)
            }

            is ViewEvent.DownloadAvailableNewspaper -> {
                val activity = activity as BaseActivity? ?: return
                event.downloadNewspaper(activity)
            }

            is ViewEvent.SelectService -> {
                if (!isFinishing()) {
                    ServiceSelectionDialog.show(requireActivity(), event.allServices, ServiceCallbackAction(event))
                }
            }

            is ViewEvent.StartOrder -> startOrder(event)

            // A store purchase of the issue is confirmed by ordering the issue with it; the order
            // result is the confirmation.
            is ViewEvent.PurchaseCallback ->
                startOrder(ViewEvent.StartOrder(event.getIssuesResponse, event.purchase, event.callback))

            is ViewEvent.ShowNetworkError -> {
                if (!isFinishing()) {
                    AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.error_contacting_server)
                        .setPositiveButton(R.string.btn_retry, u9_2(InvokeCallbackAction(event), 5))
                        .setNegativeButton(R.string.btn_cancel, DialogActionListener(NetworkErrorCancelAction(this), 3))
                        .show()
                }
            }

            else -> Unit
        }
    }

    private fun startOrder(event: ViewEvent.StartOrder) {
        // One order controller is kept for the screen; each order replaces its finish callback.
        val dialog = paymentDialog
            ?: DraviNoApp.getInstance().createOrderController(activity as BaseActivity?)
                ?.also { paymentDialog = it }
            ?: return
        dialog.finishCallback = OrderFinishCallback(event, 23)
        event.bindStartOrder(dialog)
    }

    /** Sign-in is offered when the issue's service is unknown or a device account, never on Amazon. */
    fun shouldShowSignIn(): Boolean {
        val app = DraviNoApp.getInstance()
        val service = app.serviceManager.findByNameOrDefault(getIssuesResponse?.service?.name)
        return (service == null || service.isDeviceAccount) && !app.appConfiguration.platform.isAmazon
    }

    fun setupToolbar(root: View, title: String) {
        toolbar = root.findViewById(R.id.toolbar)
        root.findViewById<TextView>(R.id.dialog_title).text = title
        val close = toolbar.findViewById<ImageView>(R.id.dialog_close)
        if (close != null) {
            close.setImageResource(R.drawable.ic_close)
            close.setOnClickListener { finish() }
        }
    }

    override fun onSubscribeBundle(info: NewspaperBundleInfo, bundle: CatalogBundle) {
        viewModel.startPayment(requireActivity(), bundle, info)
    }

    override fun onBundleSelected(bundle: CatalogBundle) {
        viewModel.startPayment(requireActivity(), bundle, null)
    }

    override fun onPurchaseProduct(it: IapProduct) {
        viewModel.launchPurchase(requireActivity(), it)
    }

    /**
     * Asks Play Billing for the subscriptions and in-app products the user owns and hands each one
     * to the purchase verification, which shows the progress while the service processes it; the
     * result shows through RestoreResultCallback. Nothing is granted here: a purchase the store
     * does not report stays unpaid.
     */
    override fun onRestoreClick() {
        val results = viewModel.purchaseResultLiveData
        val client = viewModel.billingService.billingClient
        querySubscriptions(client) { subscriptions ->
            queryProducts(client) { products ->
                val owned = (subscriptions.map { it to true } + products.map { it to false })
                    .filter { it.first.purchaseState == Purchase.PurchaseState.PURCHASED }
                list.post {
                    if (owned.isEmpty()) {
                        results.value = Success(ViewEvent.Dismiss)
                    } else {
                        // Subscriptions are acknowledged, one-time products consumed once the
                        // server has processed them.
                        owned.forEach { (purchase, isSubscription) ->
                            viewModel.verifyPurchase(purchase, if (isSubscription) true else null, false)
                        }
                    }
                }
            }
        }
    }

    private fun querySubscriptions(client: BillingClient, next: (List<Purchase>) -> Unit) =
        query(client, BillingClient.ProductType.SUBS, next)

    private fun queryProducts(client: BillingClient, next: (List<Purchase>) -> Unit) =
        query(client, BillingClient.ProductType.INAPP, next)

    private fun query(client: BillingClient, type: String, next: (List<Purchase>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        client.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                next(purchases)
            } else {
                val message = billingResult.debugMessage.takeIf { it.isNotEmpty() }
                    ?: DraviNoApp.getInstance().appContext.getString(R.string.restore_purchases_failed)
                list.post { viewModel.purchaseResultLiveData.value = Error(message) }
            }
        }
    }

    /** Covers of the single-issue rows are loaded as the adapter asks for them. */
    override fun onImageReady(request: ThumbnailRequest, callback: BitmapCallback) {
        val activity = activity ?: return
        // The request already carries the size snapped from the cover view; the target keeps it.
        @Suppress("UNCHECKED_CAST")
        val target = BitmapTarget(callback, Target.SIZE_ORIGINAL) as Target<Bitmap>
        request.loadWithActivity(activity).into(target)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        restoreProgress.element?.dismiss()
        restoreProgress.element = null
        paymentDialog?.run {
            pendingCallback = null
            dismissProgress()
        }
    }
}

/** The message of a failed purchase or restore: the error's own text, or the error itself. */
internal val Error<*>.message: String
    get() = (error as? Throwable)?.message ?: error.toString()
