/*
 * Shows the purchase options for an issue in a dialog and turns the view model's events into
 * navigation, dialogs and orders. onAttach takes the view model factory and the price mapper from
 * the app component, so it has to run before viewModel is first read in onCreateView. onCreateView
 * picks one of two layouts by the enable_purchase_options resource and binds their views. It then
 * observes two streams: events open screens, service choices, orders and error dialogs, while each
 * issuesState result that carries data hides the spinner and rebuilds the list through
 * showProducts. onDestroyView releases the disposables and the order controller's pending work.
 */
package app.decoration

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.article3.BaseActivity
import app.bundle.BundleIssueAdapter
import app.callbacks.OrderFinishCallback
import app.clicks.ProductSubscribeListener
import androidx.core.content.ContextCompat as ColorResolver
import app.dialog.TrialPresenter
import app.feed.FeedViewHolderFactory
import app.homefeed.ActionClickListener2 as SignInClickListener
import app.homefeed.ToolbarBackListener
import app.homefeed.ClickHandler2 as ToolbarCloseListener
import app.injection.AppComponent
import app.injection.ComponentOwner
import io.reactivex.internal.subscriptions.SubscriptionHelper as JobCancellation
import app.links.LinkClickMethod
import app.navigation.ActivityResultListener
import app.prilelor.PaymentData
import app.prilelor.PaymentViewModel
import app.prilelor.bindStartOrder
import app.prilelor.downloadNewspaper
import app.prilelor.openAvailableNewspaper
import app.prilelor.ViewEvent
import app.prefs.CallbackDispatcher
import io.reactivex.disposables.CompositeDisposable as DisposableGroup
import app.services.ServiceSelectionDialog
import app.ui4.installInsetsListener
import k00.ViewBinderHelper
import app.views.ViewInflater
import app.webviewer.BaseDialogFragment
import ch.laregione.app.R
import com.applovin.impl.DialogActionListener
import com.applovin.impl.u9_2
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.newspaperview.DialogClickListener
import com.evsanor.dravino.android.view.URLSpanNoUnderline
import openbook.OrderController
import purchase.BillingPriceMapper
import purchase2.ProductOffer

/**
 * Also receives results routed to it as an ActivityResultListener, and forwards them to the same
 * view model handler as onActivityResult.
 */
open class PaymentOptionsFragment : BaseDialogFragment(), ActivityResultListener {

    /**
     * Assigned in onAttach; viewModel reads it lazily, so touching viewModel before onAttach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Created on first access and scoped to this fragment, so it outlives view recreation.
     */
    val viewModel: PaymentViewModel by viewModels { viewModelProvider }

    lateinit var toolbar: Toolbar

    lateinit var progressBar: ProgressBar
    /**
     * Holds the products_view group that showProducts clears and refills on every issuesState
     * emission.
     */
    lateinit var productList: ViewGroup
    lateinit var productView: ViewGroup
    lateinit var productParentView: ViewGroup
    /**
     * Nullable because only the purchase layout binds it; in the no-payment layout the title
     * update in showProducts is skipped.
     */
    var productTitle: TextView? = null
    /**
     * Created on the first StartOrder event and reused for later ones; onDestroyView cancels its
     * work but keeps the reference.
     */
    var paymentDialog: OrderController? = null
    lateinit var iapMapper: BillingPriceMapper
    var productOffer: ProductOffer? = null
    /**
     * Disposed and set to null in onDestroyView.
     */
    var subscription: TrialPresenter? = null
    /**
     * Read from the "get_issues_result" argument and replaceable through refresh; it feeds the
     * title, the in-app product rows and the sign-in decision.
     */
    var getIssuesResponse: GetIssuesResponse? = null
    /**
     * Emptied with clear rather than dispose in onDestroyView, so the same group can still take
     * new disposables when the view is recreated.
     */
    val disposables = DisposableGroup()

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the holder's instance is not an AppComponent.
        val component = ComponentOwner.ComponentHolder.instance as AppComponent
        viewModelProvider = component.viewModelFactorySource.get()

        val useCases = component.parent.getNotificationProvider()
        iapMapper = BillingPriceMapper(useCases)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passes an empty Bundle when there are no arguments, so initialize never gets null.
        viewModel.initialize(arguments ?: Bundle())

        // The boolean resource decides the whole screen: the product list with a spinner, or a
        // no-payment layout with access and sign-in rows.
        val view = if (resources.getBoolean(R.bool.enable_purchase_options)) {
            inflater.inflate(R.layout.payment_options, container, false).apply {
                setupToolbar(root = this, title = getString(R.string.select_product))

                productTitle = findViewById<TextView>(R.id.product_title)

                productList = findViewById<ViewGroup>(R.id.products_items_view)
                productView = productList.findViewById<ViewGroup>(R.id.products_view)
                productParentView = findViewById<ViewGroup>(R.id.products_parent_view)
                progressBar = findViewById<ProgressBar>(R.id.products_loading_view)
                // getParcelable returns null when the key is absent; then the screen shows no
                // title and no in-app rows, and sign-in falls back to findByNameOrDefault(null).
                getIssuesResponse =
                    arguments?.getParcelable("get_issues_result")
            }
        } else {
            // This layout binds neither progressBar nor productTitle, and productParentView points
            // at the same products_view group as productView.
            inflater.inflate(R.layout.payment_options_nopayment, container, false).apply {
                setupToolbar(root = this, title = getString(R.string.premium_content))

                productList = findViewById<ViewGroup>(R.id.products_items_view)
                productView = productList.findViewById<ViewGroup>(R.id.products_view)
                productParentView = findViewById<ViewGroup>(R.id.products_view)
                getIssuesResponse =
                    arguments?.getParcelable("get_issues_result")

                // The hotspot row is shown only when the hotspots feature flag is on.
                findViewById<View>(R.id.product_find_access).run {
                    val holder = ProductViewHolder(this)
                    holder.logoView.isVisible = true
                    holder.descriptionView.isVisible = true
                    holder.titleView.setText(R.string.nearby_gifts)
                    holder.descriptionView.setText(R.string.nearby_gifts_description)
                    holder.logoView.setImageResource(R.drawable.i_hotspot)
                    holder.logoView.setColorFilter(
                        DraviNoApp.getInstance().appContext.resources.getColor(
                            R.color.dravino_main_green
                        )
                    )
                    // Clicks go to a listener that holds this fragment; showProducts later
                    // replaces this listener and the title.
                    holder.itemView.setOnClickListener(ToolbarBackListener(this@PaymentOptionsFragment, 8))
                    isVisible =
                        DraviNoApp.getInstance().appConfiguration.featureFlags.isHotspotsEnable
                }

                findViewById<View>(R.id.product_sign_in).run {
                    val holder = ProductViewHolder(this)
                    holder.logoView.isVisible = true
                    holder.descriptionView.isVisible = true
                    holder.titleView.setText(R.string.sing_in)
                    holder.descriptionView.setText(R.string.sing_in_description)
                    holder.logoView.setImageResource(R.drawable.ic_user)
                    holder.logoView.setColorFilter(
                        DraviNoApp.getInstance().appContext.resources.getColor(
                            R.color.dravino_main_green
                        )
                    )
                    holder.itemView.setOnClickListener(SignInClickListener(this@PaymentOptionsFragment, 8))
                    // Uses the same rule as the sign-in link: the row appears only for a missing
                    // or device-account service outside Amazon.
                    isVisible = shouldShowSignIn()
                }
            }
        }

        view.installInsetsListener()

        // Bound to viewLifecycleOwner, so the observer is dropped with the view and registered
        // again on the next onCreateView.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ViewEvent.Finish -> {
                    finishWithResult(event.code, null)
                }

                is ViewEvent.OpenPaymentConfirmation -> {
                    // Only the dialog router is requested for this event
                    dialogRouter
                }

                is ViewEvent.OpenScreen -> {
                    // Only the registration and authorization screens are handled; any other
                    // account screen is ignored.
                    when (event.screen) {
                        ViewEvent.AccountScreen.RegisterAccount -> DraviNoApp.getInstance().router.openRegistrationFragment(
                            dialogRouter,
                            event.args,
                            event.requestCode,
                        )

                        ViewEvent.AccountScreen.AuthorizeAccount -> DraviNoApp.getInstance().router.openAuthorizationFragment(
                            dialogRouter,
                            event.args,
                            event.requestCode,
                        )

                        else -> Unit
                    }
                }

                is ViewEvent.OpenAvailableNewspaper -> {
                    // Returns quietly when the fragment has no activity; an activity that is not a
                    // BaseActivity makes the cast throw.
                    val activity = activity as BaseActivity? ?: return@observe
                    event.openAvailableNewspaper(activity)
                }

                is ViewEvent.DownloadAvailableNewspaper -> {
                    val activity = activity as BaseActivity? ?: return@observe
                    event.downloadNewspaper(activity)
                }

                is ViewEvent.SelectService -> {
                    // Skipped when isFinishing() reports true, so no dialog is opened for a screen
                    // that is closing.
                    if (!isFinishing()) {
                        ServiceSelectionDialog.show(
                            requireActivity(),
                            event.allServices,
                            ServiceCallbackAction(event)
                        )
                    }
                }

                is ViewEvent.StartOrder -> {
                    // Created only once; if createOrderController yields null, the event is
                    // dropped and creation is tried again on the next StartOrder.
                    paymentDialog ?: run {
                        paymentDialog = DraviNoApp.getInstance().createOrderController(activity as BaseActivity?)
                    }
                    paymentDialog?.let { dialog ->
                        dialog.finishCallback = OrderFinishCallback(event, 23)
                        event.bindStartOrder(dialog)
                    }
                }

                is ViewEvent.ShowNetworkError -> {
                    if (!isFinishing()) {
                        val activity = requireActivity()
                        // Retry hands control back to the event's own callback, while cancel acts
                        // on this fragment.
                        val retryAction = InvokeCallbackAction(event)
                        val cancelAction = NetworkErrorCancelAction(this@PaymentOptionsFragment)
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_contacting_server)
                            .setPositiveButton(R.string.btn_retry, u9_2(retryAction, 5))
                            .setNegativeButton(R.string.btn_cancel, DialogActionListener(cancelAction, 3))
                            .show()
                    }
                }

                else -> Unit
            }
        }

        // Results without data are ignored and leave the spinner as it is; every result with data
        // rebuilds the whole list.
        viewModel.issuesState.observe(viewLifecycleOwner) { result ->
            val paymentData = result.getData() ?: return@observe

            progressBar.isVisible = false
            productList.isVisible = true

            showProducts(paymentData)
        }

        return view
    }

    /**
     * Runs on every issuesState emission, so each container is emptied before it is filled again,
     * which keeps repeated results from piling up rows.
     */
    open fun showProducts(paymentData: PaymentData) {
        val v = requireView()
        // A null getIssuesResponse clears the title text; without productTitle nothing happens.
        productTitle?.text = getIssuesResponse?.issueTitle
        productView.removeAllViews()
        // In-app products go into productView first, then the plans from paymentData go into the
        // separate featured_products container.
        addProductItems()
        addFeaturedProducts(paymentData, v)

        // Overwrites the hotspot row set up in onCreateView with a different title and click
        // listener.
        v.findViewById<View>(R.id.product_find_access).run {
            val holder = ProductViewHolder(this)
            holder.logoView.isVisible = true
            holder.titleView.setText(R.string.product_find_access)
            holder.logoView.setImageResource(R.drawable.i_hotspot)
            holder.logoView.setColorFilter(
                DraviNoApp.getInstance().appContext.resources.getColor(
                    R.color.dravino_main_green
                )
            )
            holder.itemView.setOnClickListener(
                DialogClickListener(this@PaymentOptionsFragment, 6)
            )
        }

        val footer = v.findViewById<TextView>(R.id.product_footer)
        // fromHtml yields spans that removeUnderlines edits in place, so the cast to Spannable
        // must hold for the footer string.
        val footerText =
            Html.fromHtml(DraviNoApp.getInstance().appContext.getString(R.string.product_footer)) as Spannable
        URLSpanNoUnderline.removeUnderlines(footerText)
        footer.text = footerText
        // Without LinkMovementMethod the links in the footer would show but not react to taps.
        footer.movementMethod = LinkMovementMethod.getInstance()
        footer.setLinkTextColor(ColorResolver.getColor(requireContext(), R.color.dravino_main_green))

        val b = DraviNoApp.getInstance().appConfiguration.featureFlags.isHotspotsEnable
        // The wrapping layout follows the same hotspots flag as the row in onCreateView.
        v.findViewById<View>(R.id.product_find_access_layout).isVisible = b

        setupSignInLink(v)

    }

    /** Hides the loading spinner; the no-payment layout has none. */
    fun hideProgress() {
        // The guard is needed because the no-payment layout never assigns progressBar.
        if (::progressBar.isInitialized) {
            progressBar.isVisible = false
        }
    }

    /**
     * Reloads the payment options (RefreshAction passes 0 and null): [paymentMode] is the payment
     * flow the reload resumes (0: none), [response] replaces the issue answer when given.
     */
    fun refresh(paymentMode: Int, response: GetIssuesResponse?) {
        // A null response keeps the current answer; a non-null one is copied to the view model
        // too, so both read the same issue data.
        if (response != null) {
            getIssuesResponse = response
            viewModel._getIssueResponse = response
        }
        viewModel.paymentMode = paymentMode
        // The reload reaches the screen through issuesState, which then calls showProducts.
        viewModel.loadPaymentOptions(false)
    }

    /**
     * True when the service is missing or is a device account, and the platform is not Amazon.
     * Example: a service with isDeviceAccount false gives false; no service on a non-Amazon
     * platform gives true.
     */
    fun shouldShowSignIn(): Boolean {
        val isAmazon = DraviNoApp.getInstance().appConfiguration.platform.isAmazon
        val serviceName = getIssuesResponse?.service?.name
        // serviceName is null when there is no issue response or it has no service.
        val service = DraviNoApp.getInstance().serviceManager.findByNameOrDefault(serviceName)
        val hideClientAccoutn: Boolean = service == null || service.isDeviceAccount

        return hideClientAccoutn && !isAmazon
    }

    fun setupSignInLink(v: View) {
        // Hides the whole sign-in container, not just the link, when shouldShowSignIn is false.
        v.findViewById<View>(R.id.product_sign_in_container).isVisible = shouldShowSignIn()

        val signInLink = v.findViewById<TextView>(R.id.product_sign_in)
        val signInText =
            Html.fromHtml(DraviNoApp.getInstance().appContext.getString(R.string.sign_in_now)) as Spannable
        URLSpanNoUnderline.removeUnderlines(signInText)
        signInLink.text = signInText

        // LinkClickMethod passes taps on the sign-in link to this dispatcher instead of opening
        // the link's target.
        val callback = CallbackDispatcher(this, 18)
        signInLink.movementMethod = LinkClickMethod().apply {
            this.callback = callback
        }
        signInLink.setLinkTextColor(ColorResolver.getColor(requireContext(), R.color.dravino_main_green))
    }

    /**
     * Sorts the in-app products by orderPriority, highest first, and adds one row per product; a
     * missing response or an empty list adds nothing.
     */
    fun addProductItems() {
        val products = getIssuesResponse
            ?.iapProducts
            ?.sortedWith(ProductComparator())
        if (products.isNullOrEmpty()) {
            return
        }

        for (product in products) {
            // Products with catalog items get the bundle layout with a scrolling issue list; the
            // others get a simple one-line product row.
            val item = if (product.catalogItems.isNotEmpty()) {
                val booksView =
                    ViewInflater.inflate(productView, R.layout.payment_product_bundle, null, false)

                // Every child view of the bundle layout is required
                val btnSubscribe = ViewBinderHelper.findChildViewById(R.id.btnSubscribe, booksView) as MaterialButton?
                    ?: throw NullPointerException("Missing required view with ID: ${booksView.resources.getResourceName(R.id.btnSubscribe)}")
                // Each lookup below throws NullPointerException naming the resource when the
                // bundle layout lacks that view.
                val tvFooter = ViewBinderHelper.findChildViewById(R.id.footer, booksView) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${booksView.resources.getResourceName(R.id.footer)}")
                val rvIssues = ViewBinderHelper.findChildViewById(R.id.rvIssues, booksView) as RecyclerView?
                    ?: throw NullPointerException("Missing required view with ID: ${booksView.resources.getResourceName(R.id.rvIssues)}")
                val tvDescription = ViewBinderHelper.findChildViewById(R.id.tvDescription, booksView) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${booksView.resources.getResourceName(R.id.tvDescription)}")
                val tvFreePeriod = ViewBinderHelper.findChildViewById(R.id.tvPaymentInfo, booksView) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${booksView.resources.getResourceName(R.id.tvPaymentInfo)}")
                val tvTitle = ViewBinderHelper.findChildViewById(R.id.tvTitle, booksView) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${booksView.resources.getResourceName(R.id.tvTitle)}")
                // The cast assumes the bundle layout's root is a LinearLayout.
                val bundleLayout = booksView as LinearLayout

                // With no productDetails the mapped value is null, so title, description, billing
                // text and button label are all set to null.
                val iapProduct2 = product.productDetails?.let(iapMapper::o)

                tvTitle.text = iapProduct2?.title

                tvDescription.text = iapProduct2?.description
                tvFreePeriod.text = iapProduct2?.billingTitle

                // The edge padding becomes the spacing between issue thumbnails, and itemSize is
                // the width handed to each thumbnail.
                val paddingHorizontal =
                        resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                val itemSize = resources.getDimensionPixelOffset(
                    R.dimen.bundle_payment_options_publication_width
                )

                btnSubscribe.setText(iapProduct2?.buttonLabel)
                rvIssues.addItemDecoration(
                    SpacingItemDecoration(paddingHorizontal)
                )
                // The adapter gets the product's catalog items and the thumbnail URL held by the
                // view model's payment data delegate.
                rvIssues.setAdapter(
                    BundleIssueAdapter(
                        itemSize,
                        requireContext(),
                        viewModel.paymentDataDelegate.thumbnailUrl,
                        product.catalogItems,
                    )
                )

                // The listener keeps the product, so a tap subscribes to this exact bundle.
                btnSubscribe.setOnClickListener(ProductSubscribeListener(4, this, product))

                bundleLayout

            } else {
                // Inflated with productView as parent but not attached, so the row gets layout
                // params from productView's type.
                val subscriptionKit = ProductViewHolder(
                    LayoutInflater.from(productView.context)
                        .inflate(R.layout.payment_product_info, productView, false)
                )
                // The cast holds only while productView produces LinearLayout.LayoutParams.
                val params = subscriptionKit.root.layoutParams as LinearLayout.LayoutParams
                // Adds a top margin of 10 dp in pixels; at density 2.0 that is 20 px.
                params.setMargins(0, (10 * FeedViewHolderFactory.density).toInt(), 0, 0)
                subscriptionKit.titleView.setText(
                    R.string.product_buy_with_play
                )
                val productName = product.name
                subscriptionKit.descriptionView.text = productName
                val productPrice = product.productPrice
                subscriptionKit.priceView.text = productPrice
                subscriptionKit.descriptionView.isVisible = true
                subscriptionKit.logoView.isVisible = true
                subscriptionKit.priceView.isVisible = true
                // The listener keeps the product, so a tap on the row acts on this one.
                subscriptionKit.itemView.setOnClickListener(com.braze.ui.widget.b_2(3, this, product))
                subscriptionKit.root
            }

            // Rows are added in sorted order, so the highest orderPriority appears at the top.
            productView.addView(item)
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from activities and from the dialog router end up in the same view model
        // handler.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    final override fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing when the layout has no featured_products container; otherwise it empties it and
     * adds one row per display plan.
     */
    fun addFeaturedProducts(paymentData: PaymentData, v: View) {

        val promoProducts = v.findViewById<ViewGroup>(R.id.featured_products)
        if (promoProducts != null) {
            promoProducts.removeAllViews()

            for (product in paymentData.displayPlans) {
                val productItem =
                    LayoutInflater.from(productView.context).inflate(
                        R.layout.payment_product_info,
                        productView,
                        false
                    )
                // One listener is shared by the row and its promo subscribe button, so both start
                // the same plan.
                val onClick = com.braze.ui.widget.d_2(1, this, product)
                val productHolder = ProductViewHolder(productItem)
                productHolder.titleView.setText(product.name)
                productHolder.descriptionView.setText(R.string.product_unlimited_issues)
                productHolder.priceView.setText(product.price)
                productHolder.descriptionView.isVisible = true
                productHolder.priceView.isVisible = true
                // For trial-eligible plans the two promo texts are filled from format strings, the
                // price is hidden and the promo subscribe button is shown.
                if (product.isTrialEligible()) {
                    var res = productItem.resources.getString(R.string.dravino_7day_trial_2018_list_description)
                    val promoDescription = product.format2(res)
                    productItem.findViewById<View>(R.id.promo_description).isVisible = true
                    productItem.findViewById<TextView>(R.id.promo_description).text = promoDescription

                    res = productItem.resources.getString(R.string.dravino_7day_trial_2018_list_description_date_price)
                    val promoDescriptionDatePrice = product.format2(res)
                    productItem.findViewById<View>(R.id.promo_description_date_price).isVisible = true
                    productItem.findViewById<TextView>(R.id.promo_description_date_price).text = promoDescriptionDatePrice

                    productHolder.priceView.isVisible = false

                    productItem.findViewById<View>(R.id.promo_subscribe).isVisible = true
                    productItem.findViewById<View>(R.id.promo_subscribe)
                        .setOnClickListener(onClick)
                }

                productHolder.itemView.setOnClickListener(onClick)
                // Each featured row gets a 10 dp bottom margin, converted to pixels by dpToPx, and
                // fills the width.
                val margin = 10
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, FeedViewHolderFactory.dpToPx(margin))
                promoProducts.addView(productItem, layoutParams)
            }
        }
    }

    /**
     * Releases the presenter and this fragment's disposables, then cancels the order controller's
     * subscription, pending callback and progress, so no order result arrives after the view is
     * gone.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        subscription?.let {
            it.disposeAll()
            subscription = null
        }
        disposables.clear()
        paymentDialog?.run {
            // Cancelling the order subscription stops an order in progress from finishing into a
            // destroyed view.
            orderSubscription?.let(JobCancellation::cancel)
            pendingCallback = null
            orderBuilder?.run {
                disposables.clear()
                dismissCallback?.run {
                    dismissCallback = null
                }
            }
            disposables?.dispose()
            dismissProgress()
        }
    }

    /**
     * Requires the root to contain the toolbar and dialog_title views; the close button is
     * optional and is wired only when present.
     */
    fun setupToolbar(root: View, title: String) {
        toolbar = root.findViewById(R.id.toolbar)
        root.findViewById<TextView>(R.id.dialog_title).text = title
        val close = toolbar.findViewById<ImageView>(R.id.dialog_close)
        if (close != null) {
            close.setImageResource(R.drawable.ic_close)
            close.setOnClickListener(ToolbarCloseListener(this, 8))
        }
    }

    /**
     * Any layout passed in must contain all four ids: product_title, product_description,
     * product_price and product_logo.
     */
    class ProductViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.product_title)
        val descriptionView: TextView = root.findViewById(R.id.product_description)
        val priceView: TextView = root.findViewById(R.id.product_price)
        val logoView: ImageView = root.findViewById(R.id.product_logo)
    }

    /**
     * Orders by orderPriority from highest to lowest; priorities 1, 5 and 3 come out as 5, 3, 1.
     */
    class ProductComparator : Comparator<IapProduct> {
        override fun compare(left: IapProduct, right: IapProduct): Int {
            return compareValues(right.orderPriority, left.orderPriority)
        }
    }
}
