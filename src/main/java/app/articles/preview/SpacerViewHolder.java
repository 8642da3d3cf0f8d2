/*
 * Article preview holder that adds no views or behaviour; it only passes its view to
 * ArticlePreviewHolder.
 */
package app.articles.preview;

import android.view.View;

public final class SpacerViewHolder extends ArticlePreviewHolder {
  public static final int unusedFlag;

  static {
    unusedFlag = 0;
  }

  public SpacerViewHolder(View view) {
    super(view);
  }
}
