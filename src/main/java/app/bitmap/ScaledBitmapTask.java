package app.bitmap;

import android.graphics.Bitmap;

import com.evsanor.dravino.android.view.TouchImageView;

import app.layout4.MediaItem;

public final class ScaledBitmapTask extends BitmapTask {
    public final String url;
    public final int targetWidth;

    public ScaledBitmapTask(TouchImageView image, String url, int targetWidth) {
        this.url = url;
        this.targetWidth = targetWidth;
        this.target.bind(image, this.url, false);
    }

    @Override
    public void run() {
        Bitmap bitmap = MediaItem.downloadBitmap(url);
        if (bitmap == null) return;

        final int width = targetWidth;
        if (width <= 0) return;

        final float scale = 1f * width / bitmap.getWidth();
        bitmap = Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * scale), true);
        target.setImage(bitmap, false);
    }
}
