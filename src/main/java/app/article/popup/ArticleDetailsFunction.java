package app.article.popup;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class ArticleDetailsFunction implements Function2 {

    // Ignores both values
    @Override
    public Object invoke(final Object from, final Object to) {
        final ColorDrawable drawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        return null;
    }
}
