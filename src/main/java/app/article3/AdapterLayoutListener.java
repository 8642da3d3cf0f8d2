package app.article3;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import databinding.GalleryBinding;

public final class AdapterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GalleryBinding binding;
    public final ArticleImageGalleryFragment viewModel;

    public AdapterLayoutListener(GalleryBinding binding, ArticleImageGalleryFragment articleImageGalleryFragment) {
        this.binding = binding;
        this.viewModel = articleImageGalleryFragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Unregisters first, so only the first layout pass runs this.
        this.binding.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The pager width is read here because it is 0 before layout.
        this.viewModel.pageWidth = this.binding.pager.getWidth();
        ArrayList arrayList = (ArrayList) this.viewModel.resourceIds.getValue();
        // If the resource list is not loaded yet, the width is stored but no adapter is set.
        if (arrayList != null) {
            this.viewModel.pageCount = arrayList.size();
            ((GalleryBinding) this.viewModel.getBinding()).pager.setAdapter(this.viewModel.new ImagePagerAdapter(arrayList));
        }
    }

}
