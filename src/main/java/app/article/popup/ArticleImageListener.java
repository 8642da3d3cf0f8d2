/*
 * Passes image selection to an article details view, handing each selected image straight to its
 * showImage method. It holds no state beyond that target view.
 */
package app.article.popup;


import app.core.OrderHelper;
import app.layout4.Article2;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.dravino.android.reading.simple.ArticleImages;

public final class ArticleImageListener implements ArticleImages.ImageSelectListener, OrderHelper.OrderMarker {
    public final ArticleDetailsView view;

    public ArticleImageListener(final ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onImageSelected(final Article2 image) {
        view.showImage(image);
    }
}
