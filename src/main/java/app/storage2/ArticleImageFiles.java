/*
 * Produces image files for article regions. loadArticleImage crops a region from its page bitmap
 * and caches the crop as a JPEG. getCachedImage and getCacheFile handle images fetched from a URL,
 * stored under a hash of that URL. buildImageUrl makes that URL absolute and can add a scale
 * parameter, so both URL-based methods rely on it for the cache name. Failures go to t80.a_2.a and
 * end in null rather than an exception.
 */
package app.storage2;

import app.feed.FeedViewHolderFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.DraviNoApp;
import app.api.NdRequest;
import app.bitmap.ImageLoaderManager;
import app.bitmap.PageBitmaps;
import app.bridge.MultiplexAdapter;
import app.core.NetworkUtils;
import app.core.StorageUtils;
import app.layout4.Article;
import app.layout4.Article2;
import app.layout4.PageItem;
import app.layout4.PageRect;
import app.resourcedownload.OnlineViewResource;

import ch.laregione.app.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ArticleImageFiles {
    /**
     * Tints the ic_video drawable white (-1 is 0xFFFFFFFF) with SRC_IN, which keeps the drawable's
     * shape but takes the tint colour. It renders the icon into a 48 dp square and centres that
     * square on the bitmap, which must be mutable for new Canvas(bitmap) to accept it. For
     * example, a 144 px icon on a 300 x 200 bitmap lands at (78, 28).
     */
    public static void drawVideoIcon(Bitmap bitmap) {
        Drawable icon = DraviNoApp.getExistingInstance().appContext.getDrawable(R.drawable.ic_video);
        int iconSize = FeedViewHolderFactory.dpToPx(48);
        Bitmap iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(iconBitmap);
        icon.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
        icon.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        icon.draw(iconCanvas);
        iconCanvas.setBitmap(null);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(iconBitmap, ((float) canvas.getWidth() - (float) iconSize * 1.0F) / 2.0F, ((float) canvas.getHeight() - (float) iconSize * 1.0F) / 2.0F, null);
        canvas.setBitmap(null);
        iconBitmap.recycle();
    }

    /**
     * Crops the region that image.size covers from its page bitmap and stores it as a quality-80
     * JPEG in the publication's article_html_image/ cache dir. An existing non-empty file is
     * returned as is. Returns null when image or its size is null, or when any step throws or runs
     * out of memory.
     */
    public static File loadArticleImage(int size, Article2 image) {
        if (image != null && image.size != null) {
            Article article = image.section;
            PageItem page = article.page;
            int pageNumber = page.index;
            File dir = article.issueRef.getPublication().getCacheSubDir("article_html_image/");
            Locale locale = Locale.US;
            // Only 400 is a distinct scale: any other size, such as 200, shares the cache file and
            // the archive source of 100.
            int scale = size == 400 ? 400 : 100;
            File target = new File(dir, article.issueRef.getIssueId() + "_" + article.getId() + "_" + image.regionGuid + "_" + scale);
            // A zero-length file counts as missing and is built again.
            if (target.exists() && target.length() != 0L) {
                return target;
            }

            try {
                Bitmap bitmap;
                // The pages directory is tried only at size 400 and only when it exists; a null
                // result there falls through to the archive.
                if (size == 400 && article.issueRef.getPublication().getPagesDir().exists()) {
                    bitmap = PageBitmaps.loadZipBitmap(article.issueRef.getPublication().getPagesDir(), "p" + pageNumber + "_bg.jpg");
                } else {
                    bitmap = null;
                }

                if (bitmap == null) {
                    // fall back to the page image stored in the issue archive
                    ZipFile zip = new ZipFile(article.issueRef.getPublication().getZoomsDir());
                    ZipEntry entry = zip.getEntry("p" + pageNumber + ".jpg");
                    // Entries are tried as p<n>.jpg, then p<n>.png, then p<n>_bg.jpg, where n is
                    // the page index.
                    if (entry == null) {
                        entry = zip.getEntry("p" + pageNumber + ".png");
                        if (entry == null) {
                            entry = zip.getEntry("p" + pageNumber + "_bg.jpg");
                        }
                    }

                    BufferedInputStream stream = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A mutable decode lets the foreground be drawn straight onto the page.
                        // The RGB_565 copy below covers a decoder that still returns an immutable
                        // bitmap, and that copy loses any alpha.
                        options.inMutable = true;
                        stream = new BufferedInputStream(zip.getInputStream(entry));
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                        ZipEntry foreground = zip.getEntry("p" + pageNumber + "_fg.png");
                        if (foreground != null) {
                            if (!bitmap.isMutable()) {
                                Bitmap mutable = bitmap.copy(Bitmap.Config.RGB_565, true);
                                bitmap.recycle();
                                bitmap = mutable;
                            }

                            BufferedInputStream foregroundStream = null;
                            try {
                                foregroundStream = new BufferedInputStream(zip.getInputStream(foreground));
                                new Canvas(bitmap).drawBitmap(BitmapFactory.decodeStream(foregroundStream), 0.0F, 0.0F, null);
                            } catch (OutOfMemoryError | Exception e) {
                                t80.a_2.a(e);
                            } finally {
                                if (foregroundStream != null) {
                                    try {
                                        foregroundStream.close();
                                    } catch (IOException e) {
                                        t80.a_2.a(e);
                                    }
                                }
                            }
                        }
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                t80.a_2.a(e);
                            }
                        }

                        try {
                            zip.close();
                        } catch (IOException e) {
                            t80.a_2.a(e);
                        }
                    }
                }

                // ratio converts page.bounds units to bitmap pixels: a bitmap 1200 px wide over a
                // page width of 600 gives 2, which is passed to toRectF.
                float ratio = (float) bitmap.getWidth() / page.bounds.width;
                RectF rect = image.size.toRectF(ratio);
                // Each side is clamped into the bitmap, because createBitmap rejects a region past
                // its edges. A right edge at 1250 on a 1200 px bitmap becomes 1200, and a left of
                // -3 becomes 0.
                if (rect.right > bitmap.getWidth()) {
                    rect = new RectF(rect.left, rect.top, bitmap.getWidth(), rect.bottom);
                }

                if (rect.bottom > bitmap.getHeight()) {
                    rect = new RectF(rect.left, rect.top, rect.right, bitmap.getHeight());
                }

                if (rect.left < 0.0F) {
                    rect.left = 0.0F;
                }

                if (rect.top < 0.0F) {
                    rect.top = 0.0F;
                }

                // The casts truncate, so a left of 10.7 starts the crop at pixel 10. The full page
                // bitmap is recycled once the crop exists.
                Bitmap cropped = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
                bitmap.recycle();
                FileOutputStream out = new FileOutputStream(target);
                try {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    cropped.recycle();
                } finally {
                    out.close();
                }

                return target;
            } catch (OutOfMemoryError | Exception e) {
                t80.a_2.a(e);
            }
        }

        return null;
    }

    /**
     * Returns the cached copy of the image at buildImageUrl's URL, stored in the common cache dir
     * under a hash of that URL. The file is downloaded from the current service when it is empty
     * or missing and the network is connected. Returns null for an image without URL, a failed
     * download or any throwable.
     */
    @Deprecated
    public static File getCachedImage(Article2 image, int size, boolean scaled) {
        if (!TextUtils.isEmpty(image.getUrl())) {
            try {
                String imageUrl = buildImageUrl(image, size, scaled);
                URL url = new URL(imageUrl);
                File file = new File(StorageUtils.getCacheDir("common"), ImageLoaderManager.hashKey(url.toString()));
                if (file.length() > 0L) {
                    return file;
                }

                if (NetworkUtils.isConnected() && NdRequest.downloadFile(DraviNoApp.getExistingInstance().getServiceManager().getCurrentService(), file, imageUrl)) {
                    return file;
                }
            } catch (Throwable e) {
                t80.a_2.a(e);
            }
        }

        return null;
    }

    /**
     * The file the image is cached in at the given scale (a whole percentage, 150 for 1.5: the
     * scaled URL's "scale" parameter); null for an image without URL or size. Only looks, never
     * downloads: the file may not exist.
     */
    public static File getCacheFile(int scalePercent, Article2 image) {
        if (TextUtils.isEmpty(image.getUrl()) || image.size == null || image.size.width <= 0) {
            return null;
        }
        try {
            // buildImageUrl turns this pixel size back into a percentage with integer division, so
            // the result can drop by one: 150 on width 333 gives size 499, then scale 499 * 100 /
            // 333 = 149.
            URL url = new URL(buildImageUrl(image, scalePercent * image.size.width / 100, true));
            return new File(StorageUtils.getCacheDir("common"), ImageLoaderManager.hashKey(url.toString()));
        } catch (Throwable e) {
            t80.a_2.a(e);
            return null;
        }
    }

    /**
     * A null or empty URL comes back unchanged. Otherwise a scale parameter may be added, a
     * protocol-relative URL gets http: in front, and any other URL not starting with http gets the
     * current service's base URL in front.
     */
    public static String buildImageUrl(Article2 image, int size, boolean scaled) {
        String url = image.getUrl();
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            if (scaled) {
                PageRect imageSize = image.size;
                // No scale is added when the size is unknown or either width is not positive,
                // which also keeps the division below from dividing by zero.
                if (imageSize != null && imageSize.width > 0 && size > 0) {
                    StringBuilder builder = MultiplexAdapter.newStringBuilder(url);
                    String separator;
                    if (url.contains("?")) {
                        separator = "&";
                    } else {
                        separator = "?";
                    }

                    // scale is size as a percentage of image.size.width, capped at 400: size 300
                    // on width 200 appends scale=150, and size 1000 on width 200 appends
                    // scale=400.
                    builder.append(separator).append("scale=").append(Math.min(2 * 200, size * 100 / image.size.width));
                    url = builder.toString();
                }
            }

            if (url.startsWith("//")) {
                url = "http:" + url;
            }

            // Both http and https URLs pass through unchanged. A relative "/img/a.jpg?scale=150"
            // becomes the base URL followed by that path.
            if (!url.startsWith("http")) {
                String baseUrl = OnlineViewResource.onlineViewResource.getBaseUrl(DraviNoApp.getExistingInstance().getServiceManager().getCurrentService());
                url = baseUrl + url;
            }

            return url;
        }
    }
}
