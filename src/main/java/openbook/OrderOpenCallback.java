/*
 * Dismiss callback for an order started through an IssueOpener. A successful order opens the issue
 * through the opener's openInReader with the publication's title and cid, the date and the
 * service. Whatever the status, a pending request for user info is then cleared, and the
 * authorization dialog is shown when the opener's activity is a RouterHost.
 */
package openbook;

import app.DraviNoApp;
import app.article3.BaseActivity;
import app.core.OrderHelper;
import app.navigation.Router;
import app.navigation.RouterHost;

import com.evsanor.dravino.android.core.RouterFragment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;

import java.util.Date;

public final class OrderOpenCallback implements OrderHelper.DismissCallback {

    public final IssueOpener opener;
    public final Publication item;
    public final Date date;
    public final Service service;

    public OrderOpenCallback(IssueOpener opener,
                             Publication item,
                             Date date,
                             Service service) {
        this.opener = opener;
        this.item = item;
        this.date = date;
        this.service = service;
    }

    @Override
    public void onDismiss(boolean status) {
        // On failure nothing opens, but the authorization check below still runs.
        if (status) {
            opener.openInReader(item.title, item.cid, date, service);
        }

        boolean needShowAuth = DraviNoApp.getExistingInstance().getUserSettings()
                .getMainPrefs().getBoolean("request_user_info", false);

        if (needShowAuth) {
            // Cleared before the dialog opens, so later orders do not ask again.
            DraviNoApp.getExistingInstance().getUserSettings().setRequestUserInfo(false);

            BaseActivity activity = opener.activity;
            if (activity instanceof RouterHost) {
                RouterFragment fragment = Router.RouterResolver.findParentRouterFragment(activity);
                DraviNoApp.getExistingInstance().getRouter().openAuthorizationDialog(fragment);
            }
        }
    }
}
