/*
 * Glide data fetcher that renders one PDF page to a bitmap, scales and crops it to the target
 * size, and hands it over as a PNG input stream. The render size comes from the issue's dimensions
 * with the page bounds as fallback, and the fillScreen and fitWidth flags of PdfRenderKey change
 * how that render is scaled and cropped.
 */
package app.pdf2;

import android.graphics.Bitmap;

import app.download.Issue;
import app.layout4.PageItem;
import app.layout4.PageRect;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class PdfPageDataFetcher implements DataFetcher<InputStream> {
    public final PdfRenderKey source;
    public final int width, height;

    public PdfPageDataFetcher(PdfRenderKey key, int requestedWidth, int requestedHeight) {
        this.source = key;
        // A non-positive requested width means no target size, so the page bounds are used and
        // requestedHeight is ignored even when positive.
        if(requestedWidth > 0) {
            width = requestedWidth;
            height = requestedHeight;
        } else {
            PageRect bounds = source.pageRequest.bounds;
            width = bounds.width;
            height = bounds.height;
        }
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * loadData keeps no state between calls, so there is nothing to release here or to stop in
     * cancel.
     */
    @Override
    public final void cleanup() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        PdfRenderKey data = source;
        PageItem item = data.pageRequest;

        Issue issue = item.issue;
        int bitmapWidth = width, bitmapHeight = height, genWidth = bitmapWidth, genHeight = bitmapHeight;
        float genScaleX = 1.0F, genScaleY = 1.0F;
        // Without an issue the render is the target size and both scales stay 1; otherwise
        // version2 and versionNumber give the render size, each 0 falling back to the page bounds.
        // Example: target 600x800 with render 1200x1600 gives scales 0.5 and 0.5.
        if (issue != null) {
            int b = issue.version2;
            if (b == 0)
                b = item.bounds.width;
            int h = issue.versionNumber;
            if (h == 0)
                h = item.bounds.height;
            genWidth = b;
            genHeight = h;
            genScaleX = 1.0F * bitmapWidth / (float) genWidth;
            genScaleY = 1.0F * bitmapHeight / (float) genHeight;
        }

        // The scaled bitmap is one pixel larger than the crop in each dimension, so the crop from
        // the origin stays inside it even after float truncation.
        int scaledBitmapWidth = bitmapWidth + 1;
        int scaledBitmapHeight = bitmapHeight + 1;
        // fillScreen applies the larger scale to both axes so the page covers the target; render
        // 1000x1000 into 500x800 gives scale 0.8 and an 800x800 crop. Only genScaleX is updated,
        // and fitWidth reads it next.
        if (data.fillScreen) {
            float scale = Math.max(genScaleX, genScaleY);
            genScaleX = scale;
            scaledBitmapWidth = (int) (scale * (float) genWidth + 1.0F);
            bitmapWidth = (int) (scale * (float) genWidth);
            scaledBitmapHeight = (int) (scale * (float) genHeight + 1.0F);
            bitmapHeight = (int) (scale * (float) genHeight);
        }
        // fitWidth scales the height by the horizontal scale and caps the crop at the target
        // height; render 1000x2000 into 500x800 gives scaled height 1001 and crop height min(1000,
        // 800) = 800.
        if (data.fitWidth) {
            scaledBitmapHeight = (int) (genScaleX * (float) genHeight + 1.0F);
            bitmapHeight = Math.min((int) (genScaleX * (float) genHeight), height);
        }

        // A null document from the controller is treated as a render failure below.
        PdfDocument pdfDocument = data.cacheKey.getPage(item.index);

        // opaque background colour from the issue, white by default
        int bgColor = -1;
        Issue c = data.cacheKey.m_issue;
        // Subtracting 16777216 sets the alpha byte to 0xFF for a colour below 0x1000000, so
        // 0x00336699 becomes 0xFF336699.
        if (c != null && c.backgroundColor > 0)
            bgColor = c.backgroundColor - 16777216;

        // create bitmap for rendering
        Bitmap rendererBitmap = Bitmap.createBitmap(genWidth, genHeight, Bitmap.Config.RGB_565);
        // Renders at scale 1 into a bitmap of the render size; a missing document or a false
        // result is reported through the callback instead of being thrown.
        if (pdfDocument == null || !pdfDocument.renderPageToBitmapWithBackground(rendererBitmap, item.index, 1.0F, 1.0F, bgColor)) {
            // rendering failed
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        } else {
            // scale and crop bitmap
            Bitmap b = Bitmap.createScaledBitmap(rendererBitmap, scaledBitmapWidth, scaledBitmapHeight, true);
            // The crop starts at the top-left corner, so overflow from fillScreen or fitWidth is
            // cut from the right and bottom edges.
            Bitmap genBitmap = Bitmap.createBitmap(b, 0, 0, bitmapWidth, bitmapHeight);

            // compress bitmap into PNG
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect; the whole image is buffered in
            // memory before the stream is passed on.
            genBitmap.compress(Bitmap.CompressFormat.PNG, 100, array);

            ByteArrayInputStream byteArray = new ByteArrayInputStream(array.toByteArray());
            callback.onDataReady(byteArray);
        }
    }
}
