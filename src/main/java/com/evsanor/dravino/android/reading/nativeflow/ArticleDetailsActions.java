/*
 * Answers the sort popup for an ArticleDetailsView: a sort choice makes the view's presenter
 * refresh the order, and translate opens the translation screen through the app router, using the
 * router fragment found from the view's context.
 */
package com.evsanor.dravino.android.reading.nativeflow;

import app.DraviNoApp;

import app.navigation.Router;

import app.feed2.SortPopup;

public final class ArticleDetailsActions implements SortPopup.SortListener {

    public final ArticleDetailsView view;

    public ArticleDetailsActions(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onSortSelected() {
        view.presenter.refreshSortOrder();
    }

    @Override
    public void onTranslate() {
        Router router = DraviNoApp.getExistingInstance().getRouter();
        router.openTranslation(Router.RouterResolver.findCurrentRouterFragment(view.getContext()));
    }

}
