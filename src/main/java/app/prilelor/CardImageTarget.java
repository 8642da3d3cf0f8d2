/*
 * Glide target that shows a loaded bitmap in a card's image view and raises the card's elevation
 * once the image arrives.
 */
package app.prilelor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.binding.PrileLorBinding;
import app.feed.FeedViewHolderFactory;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class CardImageTarget extends CustomTarget<Bitmap> {

    public final PrileLorBinding cardHolder;

    public CardImageTarget(PrileLorBinding cardHolder) {
        this.cardHolder = cardHolder;
    }

    @Override
    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        // Matrix scale type draws the bitmap through the view's image matrix rather than fitting
        // it to the view.
        cardHolder.ivOrder.setScaleType(ImageView.ScaleType.MATRIX);
        cardHolder.ivOrder.setImageBitmap(bitmap);
        cardHolder.cvImageContainer.setCardElevation(FeedViewHolderFactory.dpToPx(20));
        cardHolder.cvImageContainer.setMaxCardElevation(FeedViewHolderFactory.dpToPx(20));
    }

    /**
     * Nothing is released here, so the view keeps the last bitmap after the request is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

}
