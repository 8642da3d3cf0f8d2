/*
 * A Glide target that puts a loaded bitmap under the article title as a drawable, empties the
 * title text, and asks the view to refresh its title.
 */
package app.article.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public final class BitmapTitleTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    public BitmapTitleTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        ArticleDetailsView view = this.view;
        TextView textView = view.titleText;
        TextView textView2 = view.sourceTitleView;
        // The bitmap becomes the bottom compound drawable of titleText, built with
        // sourceTitleView's resources, so sourceTitleView must be non-null.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(textView2.getResources(), bitmap));
        view.titleText.setText(null);
        ArticleDetailsView.refreshTitle(view);
    }
}
