/*
 * A Glide target that shows a loaded bitmap as a source logo. The bitmap is placed at the left of
 * the logo view when one exists, or at the left of the source-title view otherwise; the title text
 * is then emptied.
 */
package app.article.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public final class PlainTitleTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    public PlainTitleTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        ArticleDetailsView view = this.view;
        TextView textView = view.sourceLogoView;
        TextView textView2 = view.sourceTitleView;
        // Either way the drawable is built with sourceTitleView's resources, so that view must be
        // non-null.
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(textView2.getResources(), bitmap), null, null, null);
        } else {
            textView2.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(textView2.getResources(), bitmap), null, null, null);
        }
        // The title text is cleared even when the logo went into the separate logo view.
        textView2.setText("");
    }
}
