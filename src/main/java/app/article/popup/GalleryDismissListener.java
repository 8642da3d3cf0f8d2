/*
 * Dismiss listener holding an ArticleGallery; on dismiss it only calls getClass on the gallery,
 * which throws when the field is null.
 */
package app.article.popup;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        gallery.getClass();
    }
}
