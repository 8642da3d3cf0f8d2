/*
 * Feed holder that only looks up its show_more_button TextView. Both bind methods are empty, so
 * binding or resetting the holder leaves its views as inflated.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import app.article.popup.OpenSource;
import app.feed.items.FeedItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

public final class ShowMoreViewHolder extends BaseFeedViewHolder {
  public static final int unusedFlag;

  public final TextView showMoreButton;

  @Override
  public final void bind() {}

  @Override
  public final void bind(
          Service service,
          FeedItem feedItem,
          ListView2 listView2,
          PdfDocumentController pdfDocumentController,
          PageChooser pageChooser,
          OpenSource openSource) {}

  static {
    unusedFlag = 0;
  }

  public ShowMoreViewHolder(View view) {
    super(view);
    this.showMoreButton = (TextView) view.findViewById(R.id.show_more_button);
  }
}
