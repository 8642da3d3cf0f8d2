package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import app.download.Issue;
import app.layout4.IssueLayout;
import app.layout4.PageRect;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import logging.Logger;

public class PdfThumbnailTask extends BitmapTask {

    public final Issue tocEntry;
    public final Integer page;
    public final int size;
    public final PdfDocument document;

    public PdfThumbnailTask(PdfDocument document, ImageView image, Issue tocEntry, int page, int size) {
        this.target.bind(image, Integer.valueOf(page), true);
        this.page = page;
        this.tocEntry = tocEntry;
        this.size = size;
        this.document = document;
    }

    @Override
    public void run() {
        IssueLayout layout = tocEntry.layoutHolder;
        if (layout == null) {
            layout = IssueLayout.load(tocEntry);
        }
        Bitmap bitmap = null;
        if (layout != null) {

            File f = tocEntry.getPageImageFile(true, "thumbnail_toc", page, 0);
            if(document == null && !f.exists()) {
                f = tocEntry.getPageImageFile(false, "thumbnail_toc", page, 0);
            }

            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            } else if (layout.getPage(page) != null) {

                PageRect r = layout.getPage(page).bounds;
                int width = size;
                int height = r.height * width / r.width;
                PageBitmaps.RenderOptions options = new PageBitmaps.RenderOptions();
                options.useCache = true;
                options.document = document;
                ZipFile zipFile = null;
                try {
                    if (document == null) {
                        zipFile = new ZipFile(tocEntry.getPagesDir());
                    }
                    bitmap = PageBitmaps.renderPage(f, tocEntry, page, zipFile, width, height, options);
                } catch (Throwable ex) {
                    Logger.error(ex);
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        }
        target.setImage(bitmap, false);
    }
}
