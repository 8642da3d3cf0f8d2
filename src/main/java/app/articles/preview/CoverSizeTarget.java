/*
 * Glide target for the measuring load in CoverImageConsumer; it displays nothing. Only while the
 * holder's coverBounds has a zero width or height does it copy the drawable's intrinsic size into
 * right and bottom and call layoutCover. Left and top stay 0, so width() and height() equal those
 * sizes.
 */
package app.articles.preview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CoverSizeTarget extends SimpleTarget {
  public final NewspaperCardViewHolder holder;

  public CoverSizeTarget(NewspaperCardViewHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public final void onResourceReady(Object o, Transition transition) {
    Drawable drawable = (Drawable) o;
    NewspaperCardViewHolder viewHolder = holder;
    int width = viewHolder.coverBounds.width();
    Rect bounds = viewHolder.coverBounds;
    if (width == 0 || bounds.height() == 0) {
      bounds.right = drawable.getIntrinsicWidth();
      bounds.bottom = drawable.getIntrinsicHeight();
      viewHolder.layoutCover();
    }
  }
}
