/*
 * Glide data fetcher that renders one image region of a PDF page into a bitmap and delivers it as
 * PNG bytes. If rendering fails, it falls back to a cached image file on disk. The constructor
 * fixes the output size, and loadData does all the work on the calling thread, reporting through
 * the callback with either data or a failure.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.storage2.ArticleImageFiles;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import logging.Logger;

import com.bumptech.glide.load.DataSource;

public final class PdfSliceFetcher implements DataFetcher<InputStream> {

    public final int sliceHeight;
    public final int sliceWidth;
    public final PdfImageLoaderModel source;

    public PdfSliceFetcher(PdfImageLoaderModel source, int decodeWidth, int decodeHeight) {
        this.source = source;
        if (decodeWidth > 0) {
            this.sliceWidth = decodeWidth;
            // The height keeps the region's aspect ratio but is capped by decodeHeight. A 400x300
            // region at width 800 gives 800*300/400 = 600; with decodeHeight 500, the result is
            // 500.
            this.sliceHeight = Math.min(decodeHeight, (decodeWidth * source.image.size.height) / source.image.size.width);
        } else {
            // With no positive width request, the slice is drawn at twice the region's size, so
            // 400x300 becomes 800x600.
            this.sliceWidth = source.image.size.width * 2;
            this.sliceHeight = source.image.size.height * 2;
        }
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {

        // Rendering leaves out 2 pixels on each side of the region, hence the 4 subtracted. A
        // 404-wide region at width 800 gives a scale of 800/400 = 2.0.
        float scale = sliceWidth * 1.0F / (source.image.size.width - 4);
        Bitmap sliceBitmap = Bitmap.createBitmap(sliceWidth, sliceHeight, Bitmap.Config.RGB_565);
        int pageNumber = source.image.section.page.index;
        PdfDocument document = source.getPdfDocumentController().getPage(pageNumber);
        boolean rendered;
        if (document != null) {
            // The offset is the region's inner corner multiplied by the scale and clamped at 0.
            // Left 10 at scale 2.0 gives x = 24.
            int x = Math.max(0, (int) ((source.image.size.left + 2) * scale));
            int y = Math.max(0, (int) ((source.image.size.top + 2) * scale));
            rendered = document.renderPageSliceToBitmap(sliceBitmap, source.image.section.page.index, x, y,
                source.image.size.width - 4, source.image.size.height - 4, scale, scale);
        } else {
            rendered = false;
        }

        // Fall back to the page image cached on disk
        if (!rendered) {
            try {
                // The cache file is keyed by the scale in hundredths, so a scale of 2.0 looks up
                // key 200.
                File file = ArticleImageFiles.getCacheFile((int) (scale * 100.0F), source.image);
                if (file != null && file.exists()) {
                    // The decoded cached image replaces the blank slice at whatever size the file
                    // holds. decodeFile returns null for an unreadable file, and that counts as a
                    // failure.
                    sliceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    rendered = sliceBitmap != null;
                } else {
                    Logger.tree.error("Loading image from cache failed", new Object[0]);
                }
            } catch (Throwable e) {
                // Any throwable here, including an out-of-memory error, is logged and leaves the
                // load marked as failed.
                Logger.error(e);
            }
        }

        if (rendered) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value is ignored. The whole image is encoded in
            // memory before the stream is handed to Glide.
            sliceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }

    @Override
    public void cleanup() {

    }

    /**
     * Cancelling does nothing, so a load that has started always runs to its end.
     */
    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
