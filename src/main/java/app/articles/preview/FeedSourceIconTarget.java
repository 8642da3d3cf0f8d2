/*
 * Glide bitmap target that puts a feed source's icon left of a TextView's text, 8 dp away, and
 * drops the text when the icon is too wide. onLoadCleared does nothing, so a cleared load leaves
 * the last icon on the view.
 */
package app.articles.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.feed.FeedViewHolderFactory;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class FeedSourceIconTarget extends CustomTarget<Bitmap> {
  public final TextView textView;
  public final Context context;

  public FeedSourceIconTarget(TextView view, Context context) {
    super();
    this.textView = view;
    this.context = context;
  }

  @Override
  public final void onLoadCleared(Drawable drawable) {}

  @Override
  public final void onResourceReady(Bitmap bitmap, Transition transition) {
    Context c = this.context;
    BitmapDrawable drawable = new BitmapDrawable(c.getResources(), bitmap);
    TextView textView = this.textView;
    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    textView.setCompoundDrawablePadding(FeedViewHolderFactory.dpToPx(8));
    int dimensionPixelOffset = c
            .getResources()
            .getDimensionPixelOffset(ch.laregione.app.R.dimen.feed_source_max_icon_width);
    // A zero feed_source_max_icon_width always clears the text. With a 120 px limit, a 200 px wide
    // bitmap clears it and a 100 px one keeps it.
    if (dimensionPixelOffset == 0 || bitmap.getWidth() > dimensionPixelOffset) {
      textView.setText("");
    }
  }
}
