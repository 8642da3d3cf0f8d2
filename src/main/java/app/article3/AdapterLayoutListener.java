/*
 * Defers setup of the image gallery pager until the gallery root has been laid out, so that the
 * pager's measured width is available. On the first global layout it unregisters itself and passes
 * the width of articleGallery to setPageIndex. If the fragment's resource id list is present, it
 * then sets the page count to the list's size and installs an ImagePagerAdapter over that list.
 */
package app.article3;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import com.evsanor.dravino.android.newspaperview.databinding.ArticleImageGalleryBinding;

public final class AdapterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ArticleImageGalleryBinding binding;
    public final ArticleImageGalleryFragment viewModel;

    public AdapterLayoutListener(ArticleImageGalleryBinding binding, ArticleImageGalleryFragment articleImageGalleryFragment) {
        this.binding = binding;
        this.viewModel = articleImageGalleryFragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Global layout callbacks fire on every layout pass, so removing the listener first makes
        // the setup below run only once.
        this.binding.galleryRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.viewModel.setPageIndex(this.binding.articleGallery.getWidth());
        ArrayList arrayList = (ArrayList) this.viewModel.resourceIds.getValue();
        // A null list leaves the pager without an adapter and the page count unchanged.
        if (arrayList != null) {
            this.viewModel.setPageCount(arrayList.size());
            this.viewModel.getBinding().articleGallery.setAdapter(this.viewModel.new ImagePagerAdapter(arrayList));
        }
    }

}
