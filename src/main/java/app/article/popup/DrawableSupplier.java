package app.article.popup;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import callbacks.Callback;

/**
 * Callback that always returns null; the placeholder read does not affect the result.
 */
public final class DrawableSupplier implements Callback {
    @Override
    public final Object invoke() {
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        return null;
    }
}
