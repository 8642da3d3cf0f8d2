package openbook;

import android.app.ProgressDialog;

import ch.laregione.app.R;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.RouterFragment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.article3.BaseActivity;
import app.billing.IapData;
import app.cache.EventBus;
import app.core.AppDialogs;
import app.core.OrderHelper;
import app.download.Issue;
import app.download.MyLibraryCatalog;
import app.login.social.DismissOnCancelListener;
import app.navigation.Router;
import events.DownloadEvent;
import app.bridge.SuccessHandler;
import app.callback2.RetryHandler;

/**
 * This class builds the order object and
 * registers listeners for handling its results.
 */
public final class OrderController {

    public final BaseActivity activity;
    public final dagger.Lazy<AppDialogs> progressProvider;
    public final dagger.Lazy<MyLibraryCatalog> libraryProvider;
    public final Router router;
    public final OrderHelper orderRequest;
    public final s00.a_2 disposables = new s00.a_2();
    public ProgressDialog progressDialog;
    public io.reactivex.internal.subscribers.LambdaSubscriber orderSubscription;

    // kept while waiting for the download events
    public OrderHelper.DismissCallback pendingCallback;
    public OrderHelper.IssueState pendingParams;

    // variables for processing orders
    public OrderHelper orderBuilder;
    public OrderHelper.DismissCallback finishCallback;
    public NewspaperInfo info;
    public Service service;
    public Purchase purchase;
    public String publicationId;
    public Date issueDate;
    public boolean refresh;
    public boolean isAutoOpen;
    public boolean skipDownload;
    public boolean isDigital;
    public boolean hasAccess;
    public boolean isPaid;
    public boolean isTrial;
    public boolean isArchive;

    public OrderController(BaseActivity activity,
                           OrderHelper orderRequest,
                           Router router,
                           dagger.Lazy<AppDialogs> progressProvider,
                           dagger.Lazy<MyLibraryCatalog> libraryProvider) {
        this.activity = activity;
        this.orderRequest = orderRequest;
        this.router = router;
        this.progressProvider = progressProvider;
        this.libraryProvider = libraryProvider;
    }

    /**
     * Dismiss can throw if the window is already gone; the error is only logged.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable t) {
                t80.a_2.a(t);
            }
        }
    }

    /**
     * Copies the open options into the shared order helper and starts the issue load; fields must
     * be set before calling.
     */
    public final void submitOrder() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        orderBuilder = orderRequest;
        OrderHelper.IssueState state = orderBuilder.state;
        state.issueName = publicationId;
        // A null issueDate still yields an IssueDateInfo; checkOrder reads its date.
        state.issueDate = new IssueDateInfo(issueDate);
        state.service = service;
        state.isIssueRequested = skipDownload;
        orderBuilder.isDialogShown = refresh;
        orderBuilder.isLong = hasAccess;
        orderBuilder.newspaperInfo = info;
        state.isPurchased = isAutoOpen;
        orderBuilder.showSingleIssueAsLatest = isDigital;
        orderBuilder.hasOtherPurchase = isPaid;
        orderBuilder.hasSubscriptionPurchase = isTrial;
        orderBuilder.hasPendingPurchase = isArchive;

        if (purchase != null) {
            // The first product id of the purchase is used; a purchase with no products would fail
            // here.
            orderBuilder.dialogController = new IapData(purchase.getProducts().get(0), purchase.getPurchaseToken());
        }

        orderBuilder.responseListener = new OrderHelper.IssueResponseListener() {
            @Override
            public void onIssueLoaded(GetIssuesResponse response) {
                router.openIssues(activity, response);
            }

            @Override
            public void onIssueFailed(GetIssuesResponse response) {
                RouterFragment fragment = Router.RouterResolver.findCurrentRouterFragment(activity);
                router.openTrialIssues(fragment, response, false);
            }
        };
        orderBuilder.dismissCallback = new SuccessHandler(this, 17);

        orderBuilder.loadIssue();
    }

    /**
     * When the issue is in the library but not downloaded yet, waits for the download events;
     * otherwise reports to the callback right away.
     */
    public final void checkOrder(BaseActivity activity,
                                 OrderHelper.DismissCallback callback,
                                 boolean checkLoaded,
                                 boolean newspaperInfo,
                                 OrderHelper.IssueState params) {
        // The library is checked only when both reload and refresh are requested; otherwise the
        // callback is called at once.
        if (newspaperInfo && checkLoaded) {
            Issue issue = libraryProvider.get().findByPrefixAndDate(params.issueName,
                    params.issueDate != null ? params.issueDate.date : null);

            if (issue != null) {
                a10.s_2 observable =
                        EventBus.INSTANCE.observe(DownloadEvent.class);

                // The callback and params are stored after subscribing; they are kept until a
                // download event handler uses them. The issue's state is read once subscribed, so
                // that the event of a download ending meanwhile reaches the order.
                orderSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) new a10.x_2<>(observable)
                        .g(r00.a_2.a())
                        .i(new RetryHandler(this, 18),
                                new OrderErrorConsumer(this, callback, activity, checkLoaded));

                // An issue downloaded and no longer in progress (as RetryHandler 18 awaits it) is
                // reported at once.
                if (!issue.hasDownloadFlag() || !issue.isAvailable()) {
                    // A progress dialog appears only when no download is running yet; a running
                    // download is just awaited.
                    if (!issue.isInProgress()) {
                        progressDialog = progressProvider.get().showProgressDialog(
                                activity,
                                activity.getText(R.string.dlg_processing),
                                true,
                                new DismissOnCancelListener(this, 1));
                        progressDialog.show();
                    }
                    pendingCallback = callback;
                    pendingParams = params;
                    return;
                }
                orderSubscription.dispose();
                orderSubscription = null;
            }
        }
        if (callback != null) {
            // Reports the reload flag, not whether the issue was opened.
            callback.onDismiss(checkLoaded);
        }
    }

    /**
     * Container for opening options.
     */
    public static final class OpenOptions {

        public final NewspaperInfo info;

        public boolean refresh = false;
        public boolean hasAccess = false;
        public boolean skipDownload = false;
        public boolean isDigital = false;
        public final boolean isPaid;
        public boolean openWhenReady;
        public boolean isTrial;
        public boolean isAutoOpen;
        public boolean isArchive;
        /** Set when the issue is opened for an article of the article flow (logged with the options). */
        public boolean openAtArticle;
        public boolean fromFlow;
        /**
         * Flags PublicationDetailsFragment.openNewspaper sets with its arguments (its one caller
         * passes false for both). They are carried with the options only: no access, licence or
         * purchase check reads them, so every check of the order still runs.
         */
        public boolean extraOption;
        public boolean skipCheck;

        /**
         * By default an order opens the issue when ready, with every other flag off.
         */
        public OpenOptions(NewspaperInfo info) {
            isPaid = false;
            openWhenReady = true;
            isTrial = false;
            isAutoOpen = false;
            isArchive = false;
            this.info = info;
        }

        /** NewspaperOpener and OrderCompletedCallback log the options with their flags. */
        @Override
        public String toString() {
            return "OpenOptions{info=" + info + ", refresh=" + refresh + ", hasAccess=" + hasAccess
                    + ", skipDownload=" + skipDownload + ", isDigital=" + isDigital + ", isPaid=" + isPaid
                    + ", openWhenReady=" + openWhenReady + ", isTrial=" + isTrial + ", isAutoOpen=" + isAutoOpen
                    + ", isArchive=" + isArchive + ", openAtArticle=" + openAtArticle + ", fromFlow=" + fromFlow + "}";
        }
    }

}
