/*
 * Routes the outcome of an issues request from the article view. A loaded response opens the
 * issues screen with the view's context; a failed response opens trial issues from the view's
 * fragment instead.
 */
package app.article.popup;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import app.core.OrderHelper;

public final class IssuesResponseListener implements OrderHelper.IssueResponseListener {
    public final ArticleDetailsView view;

    public IssuesResponseListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onIssueLoaded(GetIssuesResponse response) {
        ArticleDetailsView view = this.view;
        ArticleDetailsView.routerOf(view).openIssues(view.getContext(), response);
    }

    @Override
    public final void onIssueFailed(GetIssuesResponse response) {
        ArticleDetailsView view = this.view;
        // Both callbacks reach the router through the view; the failure path passes false as the
        // last flag.
        ArticleDetailsView.routerOf(view).openTrialIssues(ArticleDetailsView.fragmentOf(view), response, false);
    }
}
