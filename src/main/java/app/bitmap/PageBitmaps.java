/*
 * Decodes page images stored in issue zip archives and renders page thumbnails, either from a
 * PdfDocument or from those archived images. Every archive read goes through decodeEntry, which
 * decrypts the entry when ByteCache has a key for the archive and otherwise streams it directly.
 * renderPage tries an existing target file first, then PDF rendering with layout overlays, then
 * the archive's background plus optional foreground layer, and writes the result to the target
 * file as JPEG. RenderOptions supplies the document and decode options, and its useCache and
 * saveToFile flags decide whether a bitmap is returned and whether scaleAndSave does the writing.
 * Page entries are looked up as p<N>.jpg, p<N>.png, then p<N>_bg.jpg, with p<N>_fg.png as an
 * optional foreground.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ep.odyssey.PdfDocument;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.ByteCache;
import app.download.Issue;
import app.layout4.IssueLayout;
import app.layout4.PageItem;
import app.layout4.PageRect;
import app.stream.DecryptingInputStream;
import com.evsanor.dravino.android.core.layout.expunges.Expunge;
import com.evsanor.dravino.android.core.layout.expunges.ExpungeRenderer;
import logging.Logger;

/**
 * Static helpers that decode, render and cache page bitmaps. Every method logs failures through
 * Logger and returns null or a partial result instead of throwing.
 */
public final class PageBitmaps {

    /**
     * Config used in loadPageLayers once the lookup falls back past the .jpg entry, and again for
     * the foreground layer.
     */
    public static final Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;

    /**
     * Creates options holding the thumbnail bounds of the provided page, computed from the issue layout.
     */
    public static BitmapFactory.Options decodeBoundsOptions(Issue issue, int pageNumber, int thumbnailHeight) {
        // The width and height are filled in from the layout below rather than by decoding an
        // image; inJustDecodeBounds marks the options as bounds-only.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;

        final IssueLayout issueLayout = issue.layoutHolder;
        // With no layout the page aspect is unknown, so only the requested height is reported and
        // the width is left at 0.
        if (issueLayout == null) {
            decodeOptions.outHeight = thumbnailHeight;
            decodeOptions.outWidth = 0;

        } else {
            PageItem layoutItem = issueLayout.getPage(pageNumber);
            // A page missing from the layout returns the options without assigning any bounds
            // here.
            if (layoutItem == null) {
                return decodeOptions;
            }
            PageRect pageBounds = layoutItem.bounds;
            final int thumbnailWidth = 0;
            final int pageWidth = pageBounds.width;
            final int pageHeight = pageBounds.height;
            decodeOptions.outHeight = pageHeight;
            // A non-positive height selects width-driven scaling, with height derived from the
            // local width.
            if (thumbnailHeight <= 0) {
                decodeOptions.outHeight = thumbnailWidth * pageHeight / pageWidth;
                decodeOptions.outWidth = thumbnailWidth;
            }
            else {
                // Multiplying before dividing keeps the integer truncation to one step, e.g. a
                // 1000x1500 page with thumbnailHeight 300 gives 1000*300/1500 = 200.
                decodeOptions.outWidth = pageWidth * thumbnailHeight / pageHeight;
                decodeOptions.outHeight = thumbnailHeight;
            }
        }

        return decodeOptions;
    }

    /**
     * Reads provided zip file and returns stored bitmap.
     */
    public static Bitmap loadZipBitmap(File zipFile, String name) {
        // Declared outside the try so the finally block can close the archive whether opening,
        // lookup or decoding fails.
        ZipFile jpegZip = null;
        Bitmap bitmap = null;
        try {
            jpegZip = new ZipFile(zipFile);
            ZipEntry jpegEntry = jpegZip.getEntry(name);
            // A missing entry returns null; the finally block still closes the archive.
            if (jpegEntry == null) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // decodeEntry logs its own failures and returns null, so a bad entry yields null here
            // without an exception.
            bitmap = decodeEntry(jpegZip, jpegEntry, options);

        } catch (Throwable t) {
            Logger.log(t);
        } finally {
            if (jpegZip != null) {
                try {
                    jpegZip.close();
                } catch (Throwable t1) {
                    Logger.log(t1);
                }
            }
        }

        return bitmap;
    }

    /**
     * Decodes one entry, decrypting it when ByteCache returns a key for the archive, and returns
     * null after logging on any failure. It closes only the streams it opens; the archive stays
     * open for the caller, which lets loadPageLayers decode two entries from one ZipFile.
     */
    public static Bitmap decodeEntry(ZipFile archive, ZipEntry entry, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;

        try {
            byte[] cryptoKey = ByteCache.getKey(archive);
            if (cryptoKey != null) {
                is = new DecryptingInputStream(archive.getInputStream(entry), cryptoKey);
            } else {
                is = new BufferedInputStream(archive.getInputStream(entry), 65536);
            }

            // Decrypted data is fully collected in memory and decoded as a byte array; unencrypted
            // entries are decoded straight from the 64 KB buffered stream.
            if (cryptoKey != null) {
                byte[] buffer = new byte[8192];
                os = new ByteArrayOutputStream(8192);
                for (; ; ) {
                    int readCount = is.read(buffer);
                    // A negative read signals end of stream; a zero-length read also ends the
                    // loop.
                    if (readCount <= 0) {
                        break;
                    }
                    os.write(buffer, 0, readCount);
                }

                bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size(), options);

            } else {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }

        } catch (Throwable t) {
            Logger.log(t);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable t2) {
                    Logger.log(t2);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t2) {
                    Logger.log(t2);
                }
            }
        }

        return bitmap;
    }

    /**
     * Loads page background and foreground layers from provided zip file.
     *
     * @return [Background, Foreground]
     */
    public static Bitmap[] loadPageLayers(File cacheFile, int pageNumber) {
        // A missing cache file yields null rather than an array, so callers must distinguish null
        // from an array holding null layers.
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }

        // Index 0 holds the background and index 1 the foreground; the foreground slot stays null
        // when there is no p<N>_fg.png entry.
        Bitmap[] bitmaps = new Bitmap[2];
        ZipFile jpegZip = null;
        try {
            jpegZip = new ZipFile(cacheFile);
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // One options object is reused for both layers, so the mutable request applies to the
            // foreground decode too.
            options.inMutable = true;
            ZipEntry bgEntry = jpegZip.getEntry("p" + pageNumber + ".jpg");

            // Lookup order is p<N>.jpg, p<N>.png, then p<N>_bg.jpg, the same order renderPage
            // uses.
            if (bgEntry == null) {
                options.inPreferredConfig = defaultConfig;
                bgEntry = jpegZip.getEntry("p" + pageNumber + ".png");
            }
            if (bgEntry == null) {
                options.inPreferredConfig = defaultConfig;
                bgEntry = jpegZip.getEntry("p" + pageNumber + "_bg.jpg");
            }

            // With no background entry the method returns null even if a foreground entry exists;
            // the archive is still closed in finally.
            if (bgEntry == null) {
                return null;
            }

            // A failed background decode leaves a null element but the foreground is still
            // attempted.
            bitmaps[0] = decodeEntry(jpegZip, bgEntry, options);

            ZipEntry fgEntry = jpegZip.getEntry("p" + pageNumber + "_fg.png");
            if (fgEntry != null) {
                options.inPreferredConfig = defaultConfig;
                bitmaps[1] = decodeEntry(jpegZip, fgEntry, options);
            }
            else {
                bitmaps[1] = null;
            }

            return bitmaps;

        } catch (Throwable t) {
            // An exception after decoding starts returns the partly filled array through the final
            // return.
            Logger.log(t);
        } finally {
            if (jpegZip != null) {
                try {
                    jpegZip.close();
                } catch (Throwable t1) {
                    Logger.log(t1);
                }
            }
        }

        return bitmaps;
    }

    /**
     * Tries to load or render bitmap for provided page in issue with specified dimensions.
     */
    public static Bitmap renderPage(File targetBitmap, Issue issue, int pageNumber, ZipFile zipFile,
                                    int thumbnailWidth, int thumbnailHeight, RenderOptions options) {
        // At least one dimension must be positive; a non-positive one is derived from the page
        // aspect ratio below.
        if (thumbnailWidth <= 0 && thumbnailHeight <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        // A non-empty target file counts as the cache; with useCache off the method returns null
        // without re-rendering.
        if (targetBitmap.exists() && targetBitmap.length() > 0) {

            if (!options.useCache) {
                return null;
            }

            try {
                bitmap = BitmapFactory.decodeFile(targetBitmap.getAbsolutePath());
            } catch (Throwable t) {
                Logger.log(t);
            }

            if (bitmap != null) {
                return bitmap;
            }

            // A file that exists but fails to decode is deleted so it is regenerated below.
            targetBitmap.delete();
        }

        PdfDocument document = options.document;
        if (document != null) {
            // A positive issue backgroundColor is offset before being passed as the render
            // background; otherwise -1 is passed.
            final int issueColor = issue.backgroundColor > 0 ? issue.backgroundColor - 0x1000000 : -1;
            final float pageHeight = document.getHeight(pageNumber);
            final float pageWidth = document.getWidth(pageNumber);

            int scaledWidth;
            int scaledHeight;
            // Example: a 600x800 page with thumbnailWidth 150 and height 0 gives scaledHeight
            // 150*800/600 = 200; when both sizes are given they are used as is, which can change
            // the aspect ratio.
            if (thumbnailHeight <= 0) {
                scaledHeight = (int) (thumbnailWidth * pageHeight * 1.0f / pageWidth);
                scaledWidth = thumbnailWidth;
            }
            else {
                if (thumbnailWidth <= 0) {
                    scaledWidth = (int) (thumbnailHeight * pageWidth * 1.0f / pageHeight);
                } else {
                    scaledWidth = thumbnailWidth;
                }
                scaledHeight = thumbnailHeight;
            }

            if (scaledWidth <= 0 || scaledHeight <= 0) {
                return null;
            }

            try {
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                // Separate X and Y factors map page units to bitmap pixels; overlays are drawn
                // with scaleX only.
                final float scaleX = bitmap.getWidth() / pageWidth;
                final float scaleY = bitmap.getHeight() / pageHeight;

                // A false result releases the bitmap and leaves it null so the zip path below can
                // try instead.
                if (document.renderPageToBitmapWithBackground(bitmap, pageNumber, scaleX, scaleY, issueColor)) {

                    IssueLayout issueLayout = issue.layoutHolder;
                    if (issueLayout != null) {
                        PageItem pageItem = issueLayout.getPage(pageNumber);
                        ArrayList<Expunge> overlays = pageItem.overlays;
                        if (overlays != null && !overlays.isEmpty()) {
                            Canvas canvas = new Canvas(bitmap);
                            for (Expunge item : overlays) {
                                ExpungeRenderer.drawExpunges(item, canvas, 0, 0, scaleX);
                            }
                        }
                    }

                }
                else {
                    bitmap.recycle();
                    bitmap = null;
                }
            } catch (OutOfMemoryError ex) {
                // On out-of-memory the bitmap is dropped so the zip fallback still runs.
                Logger.log(ex);
                bitmap = null;
            } catch (Throwable t) {
                Logger.log(t);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
        }

        // set when the scaled bitmap has already been written to the target file
        boolean savedToFile = false;
        // The archive path runs only when PDF rendering produced nothing, including when there is
        // no document.
        if (bitmap == null && zipFile != null) {
            final BitmapFactory.Options decodeOptions = options.decodeOptions;
            InputStream inputStream = null;

            // The target is deleted first so a stale file cannot make savedToFile true below.
            targetBitmap.delete();

            try {
                ZipEntry entry = zipFile.getEntry("p" + pageNumber + ".jpg");
                if (entry == null) {
                    entry = zipFile.getEntry("p" + pageNumber + ".png");
                }
                if (entry == null) {
                    entry = zipFile.getEntry("p" + pageNumber + "_bg.jpg");
                }
                if (entry == null) {
                    return null;
                }

                inputStream = zipFile.getInputStream(entry);
                // Decoded with the RenderOptions decode options, which by default sample at half
                // size.
                Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                inputStream.close();

                if (decoded == null) {
                    return null;
                }

                Bitmap pageBitmap;
                // Canvas drawing needs a mutable bitmap, so an immutable decode is copied as
                // mutable RGB_565 and the original released.
                if (decoded.isMutable()) {
                    pageBitmap = decoded;
                } else {
                    pageBitmap = decoded.copy(Bitmap.Config.RGB_565, true);
                    bitmap = pageBitmap;
                    decoded.recycle();
                }
                bitmap = pageBitmap;

                // The optional foreground is decoded with the same options, so it shares the
                // background's sampling, and is drawn at the origin over it.
                ZipEntry foreground = zipFile.getEntry("p" + pageNumber + "_fg.png");
                if (foreground != null) {
                    Canvas canvas = new Canvas(pageBitmap);
                    inputStream = zipFile.getInputStream(foreground);
                    Bitmap layerBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                    inputStream.close();
                    inputStream = null;
                    canvas.drawBitmap(layerBitmap, 0, 0, null);
                    layerBitmap.recycle();
                }

                // Missing dimension comes from the decoded image, e.g. 1200x1600 with
                // thumbnailWidth 300 gives height 1600*300/1200 = 400.
                if (thumbnailHeight <= 0) {
                    thumbnailHeight = pageBitmap.getHeight() * thumbnailWidth / pageBitmap.getWidth();
                } else if (thumbnailWidth <= 0) {
                    thumbnailWidth = pageBitmap.getWidth() * thumbnailHeight / pageBitmap.getHeight();
                }
                // Cleared so the finally block does not close the stream twice and a later
                // exception leaves no half-released bitmap as the result.
                inputStream = null;
                bitmap = null;

                Bitmap scaledBitmap = null;
                if (options.saveToFile) {
                    scaledBitmap = scaleAndSave(pageBitmap, thumbnailWidth, thumbnailHeight, targetBitmap);
                    // The file's existence, not the returned bitmap, decides whether the JPEG
                    // write below is skipped.
                    savedToFile = targetBitmap.exists();
                    // The saved bitmap is kept only when the file exists, caching is on and
                    // scaling succeeded; otherwise it is released, unless it is pageBitmap itself,
                    // and rescaled below.
                    if (!(targetBitmap.exists() && options.useCache && scaledBitmap != null)) {
                        if (scaledBitmap != null && !scaledBitmap.isRecycled() && scaledBitmap != pageBitmap) {
                            scaledBitmap.recycle();
                        }
                        scaledBitmap = null;
                    }
                }

                if (scaledBitmap == null) {
                    scaledBitmap = Bitmap.createScaledBitmap(pageBitmap, thumbnailWidth, thumbnailHeight, true);
                }

                // The full-size page is released only when it is not the bitmap being returned.
                if (scaledBitmap != pageBitmap) {
                    pageBitmap.recycle();
                }
                bitmap = scaledBitmap;
            } catch (Throwable t) {
                Logger.log(t);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable t) {
                        Logger.log(t);
                    }
                }
            }
        }

        // Writes at JPEG quality 100 when nothing was saved yet, which covers every successful PDF
        // render.
        if (!savedToFile && bitmap != null) {
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(targetBitmap);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (Throwable t) {
                Logger.log(t);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable t) {
                        Logger.log(t);
                    }
                }
            }
        }

        // With caching off the bitmap is written to the file only and released, so the caller
        // receives null.
        if (!options.useCache) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Scales bitmap to provided dimensions and stores data to target file.
     */
    public static Bitmap scaleAndSave(Bitmap bitmap, int width, int height, File to) {
        // Null, recycled or non-positive sizes return the input unchanged and write nothing.
        if (bitmap != null && !bitmap.isRecycled() && height > 0 && width > 0) {
            // A bitmap already at the requested size is written and returned as the same object,
            // which is why renderPage compares against pageBitmap before recycling.
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                try {
                    // The scaled copy is drawn with bitmap filtering into a new RGB_565 bitmap;
                    // the source is not recycled here, the caller keeps ownership.
                    Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect dest = new Rect(0, 0, width, height);

                    Canvas canvas = new Canvas(scaledBitmap);
                    canvas.drawBitmap(bitmap, src, dest, paint);
                    bitmap = scaledBitmap;
                } catch (Throwable t) {
                    Logger.log(t);
                    // On failure the unscaled input is returned and no file is written.
                    return bitmap;
                }
            }

            OutputStream stream = null;
            try {
                stream = new FileOutputStream(to);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (Throwable t) {
                // A failed write is only logged; the scaled bitmap is still returned, so callers
                // check the file to know it was saved.
                Logger.log(t);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable t) {
                        Logger.log(t);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Default state decodes archive images as RGB_565 at inSampleSize 2, with no document and both
     * flags false, so renderPage then returns null and only writes the file.
     */
    public static final class RenderOptions {

        public BitmapFactory.Options decodeOptions;
        public PdfDocument document;
        public boolean useCache;
        public boolean saveToFile;

        public RenderOptions() {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // Sample size 2 halves both dimensions, e.g. a 1600x2400 entry decodes to 800x1200.
            decodeOptions.inSampleSize = 2;
        }
    }
}
