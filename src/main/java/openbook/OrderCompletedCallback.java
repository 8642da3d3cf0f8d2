/*
 * Final step of an order placed by OrderCompletionConsumer. When the order dialog is dismissed, it
 * logs the outcome and, if the order succeeded and the options ask to refresh and open when ready,
 * opens the issue if it is already usable. Whatever the status, it then shows the authorization
 * dialog once if the user settings request it.
 */
package openbook;

import app.DraviNoApp;
import app.article3.BaseActivity;
import app.core.OrderHelper;
import app.navigation.Router;
import app.navigation.RouterHost;

import com.evsanor.dravino.android.core.RouterFragment;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public final class OrderCompletedCallback implements OrderHelper.DismissCallback {

    public final Publication item;
    public final OrderController.OpenOptions options;
    public final BaseActivity activity;
    public final NewspaperInfo info;
    public final Runnable onFinished;

    public OrderCompletedCallback(Publication item,
                                  OrderController.OpenOptions options,
                                  BaseActivity activity,
                                  NewspaperInfo info,
                                  Runnable onFinished) {
        this.item = item;
        this.options = options;
        this.activity = activity;
        this.info = info;
        this.onFinished = onFinished;
    }

    @Override
    public void onDismiss(boolean status) {

        String message = "Order completed for " + item.cid;

        t80.a_2.a_3 logger = t80.a_2.a;
        logger.n("OpenNewspaperHelper");
        logger.a(message);
        logger.n("OpenNewspaperHelper");
        logger.a("Options: %s", options.toString());

        // All three must hold: a failed order, or options without refresh or openWhenReady, open
        // nothing here.
        if (status) {
            if (options.refresh) {
                if (options.openWhenReady) {
                    logger.n("OpenNewspaperHelper");
                    logger.a("Opening My Library Item");
                    NewspaperOpener.openIfDownloaded(activity, info, onFinished);
                }
            }
        }

        boolean needShowAuth = DraviNoApp.getExistingInstance().getUserSettings()
                .getMainPrefs().getBoolean("request_user_info", false);

        if (needShowAuth) {
            // The flag is cleared before the dialog is shown, so the request fires only once; when
            // the activity is not a RouterHost the flag is still cleared and no dialog appears.
            DraviNoApp.getExistingInstance().getUserSettings().setRequestUserInfo(false);

            if (activity instanceof RouterHost) {
                RouterFragment fragment = Router.RouterResolver.findParentRouterFragment(activity);
                DraviNoApp.getExistingInstance().getRouter().openAuthorizationDialog(fragment);
            }
        }
    }
}
