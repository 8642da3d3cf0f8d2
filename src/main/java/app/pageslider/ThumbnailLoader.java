/*
 * Produces the bitmap for one page thumbnail at a given height and stores it in the controller's
 * imageCache, keyed by page. It first decodes the cached file obtained with true, otherwise
 * renders into the file obtained with false, and if both give nothing it draws a blank white
 * placeholder marked final. Unless the task was cancelled, the callback always receives a result,
 * even after a logged failure, and only results with a bitmap are cached.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import app.bitmap.PageBitmaps;
import app.layout4.PageItem;
import app.pdfcache.PdfDocumentController;

import async.SingleTask.TaskCallback;

import com.evsanor.dravino.android.pageslider.PageSliderController;

import java.io.File;
import java.util.zip.ZipFile;

import logging.Logger;

import async.SingleTask;

public final class ThumbnailLoader implements SingleTask<PageSliderController.PageImage> {

    public final PageSliderController pageSlider;
    public final PageItem page;
    public final int height;

    public ThumbnailLoader(PageSliderController pageSlider, PageItem page, int height) {
        this.pageSlider = pageSlider;
        this.page = page;
        this.height = height;
    }

    @Override
    public void load(TaskCallback<PageSliderController.PageImage> callback) {
        PageSliderController pageSlider = this.pageSlider;
        PageItem page = this.page;
        int height = this.height;
        PageSliderController.PageImage result = new PageSliderController.PageImage();
        result.page = page;
        try {
            PageBitmaps.RenderOptions options = new PageBitmaps.RenderOptions();
            options.useCache = true;
            ZipFile zipFile = pageSlider.zipFile;
            if (zipFile != null) {
                File zipFile1 = new File(zipFile.getName());
                if (pageSlider.reader.getSmallPagesDir().getName().equals(zipFile1.getName())) {
                    // BitmapFactory treats an inSampleSize of 1 or less as 1, so this decodes at
                    // full resolution when the small-pages directory name matches the zip file
                    // name.
                    options.decodeOptions.inSampleSize = 0;
                }
            }
            if (callback.isCancelled()) return;

            boolean cacheHit;
            File pageFile = pageSlider.reader.getPageImageFile(true, "thumbnail", page.index, height);
            if (callback.isCancelled()) return;
            // Counts as a hit only if the file exists and is non-empty.
            cacheHit = pageFile.exists() && pageFile.length() > 0;
            Bitmap dest = null;
            if (cacheHit) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    dest = BitmapFactory.decodeFile(pageFile.getAbsolutePath(), opts);
                } catch (Throwable e) {
                    Logger.log(e);
                }
            } else {
                // On a miss, the render target becomes the file obtained with false.
                pageFile = pageSlider.reader.getPageImageFile(false, "thumbnail", page.index, height);
            }
            if (callback.isCancelled()) return;
            if (dest == null) {
                dest = PageBitmaps.renderPage(pageFile, pageSlider.reader, page.index, zipFile, 0, height, options);
            }
            if (callback.isCancelled()) return;
            if (dest == null) {
                // The placeholder keeps the page's aspect ratio, with the width truncated by the
                // cast; e.g. bounds of 600 x 800 at height 200 give 150 x 200.
                dest = Bitmap.createBitmap((int) (page.bounds.width * height * 1f / page.bounds.height), height, Bitmap.Config.RGB_565);
                new Canvas(dest).drawColor(Color.WHITE);
                result.isFinal = true;
            }
            if (callback.isCancelled()) return;
            PdfDocumentController imageFilter = pageSlider.pageFilter;
            result.bitmap = dest;
            // The && binds before ||, so the flag is set for every placeholder and for any
            // non-cached image while a page filter exists. It is cleared below when that filter
            // already has the page loaded.
            result.tinted =  !cacheHit && imageFilter != null || result.isFinal;
            if (imageFilter != null && !result.isFinal) {
                if (imageFilter.isPageLoaded(page.index)) result.tinted = false;
            }
        } catch (Throwable e) {
            Logger.log(e);
        } finally {
            if (!callback.isCancelled()) {
                // Results without a bitmap are not cached but are still passed to the callback.
                if (result.bitmap != null) {
                    synchronized (pageSlider.imageCache) {
                        pageSlider.imageCache.put(page, result);
                    }
                }
                callback.onSuccess(result);
            }
        }
    }
}
