/*
 * Forwards events from a RelatedStoriesView to the list view it was made with: a tap calls onOpen
 * with the story, and a context-menu request calls showMenu with the story and the pressed view.
 */
package app.articles.preview;

import android.view.View;

import app.fontsettings.ListView2;
import app.layout4.Article;

import com.evsanor.dravino.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesListener implements RelatedStoriesView.RelatedStoriesListener {
  public final ListView2 listView;

  public RelatedStoriesListener(ListView2 listView) {
    this.listView = listView;
  }

  @Override
  public final void onStoryClick(Article story) {
    listView.onOpen(story);
  }

  @Override
  public final void onStoryContextMenu(Article story, View view) {
    listView.showMenu(story, view);
  }
}
