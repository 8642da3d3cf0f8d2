/*
 * Glide target that publishes each loaded bitmap to the payment view model's cover live data.
 */
package app.prilelor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class ViewModelBitmapTarget extends CustomTarget<Bitmap> {

    public final PaymentViewModel viewModel;

    public ViewModelBitmapTarget(PaymentViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        // setValue must run on the main thread, which holds because Glide delivers resources to
        // targets there.
        this.viewModel.coverLiveData.setValue((Bitmap) obj);
    }

    /**
     * Clearing leaves the last cover in the live data.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

}
