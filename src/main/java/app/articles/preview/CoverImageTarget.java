/*
 * Glide target that shows a loaded cover on the card's AnimatedImageSwitcher. If coverBounds still
 * has a zero width or height, it first takes the drawable's intrinsic size as the cover size and
 * calls layoutCover. This lets the full load do the measuring when no CoverSizeTarget result came
 * first.
 */
package app.articles.preview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.tasks.DelayedViewAction;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.dravino.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

public final class CoverImageTarget extends SimpleTarget {
  public final NewspaperCardViewHolder holder;
  public final boolean animated;

  public CoverImageTarget(NewspaperCardViewHolder holder, boolean animated) {
    super();
    this.holder = holder;
    this.animated = animated;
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
    AnimatedImageSwitcher switcher = viewHolder.backgroundSwitcher;
    // The flag is loadCover's animated argument, passed on by CoverImageConsumer. The other path
    // sets the drawable at once and posts a DelayedViewAction to the switcher.
    if (animated) {
      switcher.setDrawableAnimated(drawable);
    } else {
      switcher.setDrawable(drawable);
      switcher.post(new DelayedViewAction(switcher, 9));
    }
  }
}
