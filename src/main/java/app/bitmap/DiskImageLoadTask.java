package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.core.StorageUtils;

import app.analytics2.UiHelper;

import java.io.File;

public final class DiskImageLoadTask extends BitmapTask {

    public final String url;
    public final Runnable callback;

    public DiskImageLoadTask(ImageView image, String url, Runnable callback) {
        this.url = url;
        this.callback = callback;
        this.target.bind(image, this.url, true);
    }

    @Override
    public void run() {
        Target target = this.target;
        if (!target.isTagMatching()) return;

        final String url = this.url;
        final String key = ImageLoaderManager.hashKey(url);
        final File file = new File(StorageUtils.getCacheDir("radio"), key);

        Bitmap bmp = null;
        if (file.exists() && file.length() > 0) {
            bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bmp == null) {
            bmp = decodeOrFetch(null, file, url);
        }

        if (target.isTagMatching() && bmp != null) {
            target.setImage(bmp, false);

            UiHelper.ensureMainHandler();
            UiHelper.mainHandler.post(callback);
        }
    }
}
