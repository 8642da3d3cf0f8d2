/*
 * Article preview holder with no behaviour beyond ArticlePreviewHolder's constructor.
 */
package app.articles.preview;

import android.view.View;

public final class PlaceholderViewHolder extends ArticlePreviewHolder {
  public static final int unusedFlag = 0;

  public PlaceholderViewHolder(View view) {
    super(view);
  }
}
