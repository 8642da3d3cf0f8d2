/*
 * Click action that forwards a tap to the listener's onStoryClick with the article fixed at
 * construction; RelatedStoriesView attaches one to each card unless a subclass overrides
 * bindClickListener.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import android.view.View;

import app.layout4.Article;

import widgets.OnClickAction;

public final class RelatedStoryClickListener extends OnClickAction {

    public final RelatedStoriesView.RelatedStoriesListener listener;
    public final Article article;

    public RelatedStoryClickListener(RelatedStoriesView.RelatedStoriesListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onAction(View v) {
        listener.onStoryClick(article);
    }

}
