/*
 * Puts either a left icon loaded from a URL or a text label on a TextView, and gives the label the
 * large masthead font when it fits. setIconFromUrl loads the bitmap asynchronously with Glide. On
 * success the icon replaces the text; on failure, or when the URL check fails, the icon is removed
 * and the text is shown. Every path ends in setFittingText, which measures the text and then sets
 * it.
 */
package app.publications.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.feed.FeedViewHolderFactory;
import ch.laregione.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class TextViewHelper {

    public static final void setIconFromUrl(final TextView textView, final String imageUrl, final String text) {
        // When this check fails, no load starts and the text is shown at once, with any earlier
        // icon removed.
        if (androidx.fragment.app.w_2.n(imageUrl)) {
            RequestBuilder<Bitmap> bitmapRequest = Glide
                    .with(textView.getContext())
                    .asBitmap()
                    .load(imageUrl);
            
            ((RequestBuilder) bitmapRequest).into(new com.bumptech.glide.request.target.CustomTarget<Object>() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition<? super Object> transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    Resources resources = textView.getContext().getResources();
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            new BitmapDrawable(resources, bitmap), null, null, null);
                    textView.setCompoundDrawablePadding(
                            FeedViewHolderFactory.dpToPx(8));
                    // An empty string measures zero width, below maxWidth, so the large font is
                    // applied and the view shows only the icon.
                    setFittingText(textView, "");
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    setFittingText(textView, text);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setFittingText(textView, text);
        }
    }

    public static final void setFittingText(TextView pubDescriptionHeaderText, String pubDescriptionHeaderTitle) {
        float defSize = pubDescriptionHeaderText.getResources().getDimension(R.dimen.publication_details_masthead_large_font);
        // Measuring on a copy keeps the view's own paint at its current size.
        Paint prePaint = new Paint(pubDescriptionHeaderText.getPaint());
        prePaint.setTextSize(defSize);
        float maxWidth = pubDescriptionHeaderText.getResources().getDimension(R.dimen.publication_details_masthead_max_width);
        // Text at least as wide as maxWidth keeps the view's current size. For example, text
        // measuring 300px against a 280px limit skips setTextSize, while 200px sets the large
        // size.
        if (prePaint.measureText(pubDescriptionHeaderTitle) < maxWidth) {
            // COMPLEX_UNIT_PX matches getDimension, since that returns pixels.
            pubDescriptionHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defSize);
        }
        pubDescriptionHeaderText.setText(pubDescriptionHeaderTitle);
    }
}
