/*
 * Relays related-story events in an ArticleDetailsView to its presenter: a click opens the story,
 * and a context-menu request shows the story popup anchored to the given view at offset 0,0.
 */
package com.evsanor.dravino.android.reading.nativeflow;

import android.view.View;

import app.layout4.Article;

import com.evsanor.dravino.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesListener implements RelatedStoriesView.RelatedStoriesListener {

    public final ArticleDetailsView view;

    public RelatedStoriesListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onStoryClick(Article article) {
        view.presenter.openRelatedStory(article);
    }

    @Override
    public void onStoryContextMenu(Article article, View anchor) {
        view.presenter.showStoryPopup(article, 0, 0, anchor);
    }
}
