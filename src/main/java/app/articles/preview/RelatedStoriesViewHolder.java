/*
 * Article preview holder that also fills an optional RelatedStoriesView with the article's media
 * items and shifts its story cards sideways as the parallax changes.
 */
package app.articles.preview;

import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.views.RelatedStoriesView;

import app.article.popup.OpenSource;
import app.feed.FeedViewHolderFactory;
import app.feed.items.ArticleFeedItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

public final class RelatedStoriesViewHolder extends ArticlePreviewHolder {
  public static final int unusedFlag;

  public final RelatedStoriesView relatedStories;

  @Override
  public final void updateParallax(int parallax) {
    super.updateParallax(parallax);
    RelatedStoriesView view = this.relatedStories;
    int offset;
    // Only a positive parallax shifts the cards. The offset is the parallax divided by 4 for two
    // cards or by 3 otherwise, plus 40% of the list width. Each card gets the offset minus 30 dp
    // times a factor counting down from at most 3, but keeps 0 unless it already has a positive
    // translation. For example, with three cards, a 1000 px list, a parallax of 120 and 30 dp = 60
    // px: the offset is 440, and the shifts are 260, 320 and 380.
    if (parallax > 0) {
      int half = (int) (view.storiesList.getWidth() / 2.5);
      offset = parallax / (view.storiesList.getChildCount() == 2 ? 4 : 3) + half;
    } else {
      offset = 0;
    }
    int min = Math.min(view.storiesList.getChildCount(), 3);
    for (int index = 0; index < view.storiesList.getChildCount(); index++) {
      int spacing = FeedViewHolderFactory.dpToPx(30);
      int nextMin = min - 1;
      int adjusted = offset - spacing * min;
      if (adjusted <= 0 || !(view.storiesList.getChildAt(index).getTranslationX() > 0.0f)) {
        adjusted = 0;
      }
      view.storiesList.getChildAt(index).setTranslationX(adjusted);
      min = nextMin;
    }
  }

  @Override
  public final void bind(
          Service service,
          ArticleFeedItem item,
          ListView2 listView,
          PdfDocumentController pdfController,
          PageChooser pageChooser,
          OpenSource openSource) {
    super.bind(service, item, listView, pdfController, pageChooser, openSource);
    RelatedStoriesView view = this.relatedStories;
    // The view comes from findViewById, so a layout without related_stories stops here after the
    // base bind.
    if (view == null) {
      return;
    }
    view.showStories(item.article.mediaItems, pageChooser.screenWidth, new RelatedStoriesListener(listView));
  }

  static {
    unusedFlag = 0;
  }

  public RelatedStoriesViewHolder(View view) {
    super(view);
    this.relatedStories = (RelatedStoriesView) view.findViewById(R.id.related_stories);
  }
}
