/*
 * Tries to make sure a thumbnail file has content for one page, rendering it from the PDF document
 * only when the file is empty and the reader already has that page loaded. If the first render
 * still leaves the file empty, it waits up to about three seconds, ending early on cancellation,
 * and renders once more. Once the file has content, the page index goes into the controller's
 * requestedPages under that object's lock. Unless the task was cancelled, the callback always
 * receives the page, even after a failure that was only logged.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bitmap.PageBitmaps;
import app.download.Issue;
import app.layout4.PageItem;
import app.pdfcache.PdfDocumentController;

import com.evsanor.dravino.android.pageslider.PageSliderController;

import ep.odyssey.PdfDocument;

import java.io.File;

import async.SingleTask;

import logging.Logger;

import async.SingleTask.TaskCallback;

public final class PdfThumbnailLoader implements SingleTask<PageItem> {

    public final PageSliderController pageSlider;
    public final PageItem page;
    public final PdfDocumentController reader;

    public PdfThumbnailLoader(PageSliderController pageSlider, PageItem page, PdfDocumentController reader) {
        this.pageSlider = pageSlider;
        this.page = page;
        this.reader = reader;
    }

    @Override
    public void load(TaskCallback<PageItem> callback) throws Exception {
        // Stays null if getPageImageFile throws, and the finally block then treats the length as
        // 0.
        File file = null;
        try {
            file = page.layout.getIssue().getPageImageFile(true, "thumbnail", page.index, pageSlider.imageHeight);
            if (callback.isCancelled()) return;
            long fileLen = file.length();
            // File.length is 0 both for an empty file and for a missing one, so both cases lead to
            // rendering.
            if (fileLen == 0) {
                Issue issue = page.layout.getIssue();
                if (reader.isPageLoaded(page.index)) {
                    PdfDocument pdfDoc = reader.getPage(page.index);
                    if (pdfDoc != null) {
                        PageBitmaps.RenderOptions op = new PageBitmaps.RenderOptions();
                        op.useCache = true;
                        op.document = pdfDoc;
                        op.decodeOptions = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel and has no alpha channel.
                        op.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        if (callback.isCancelled()) return;
                        PageBitmaps.renderPage(file, issue, page.index, null, 0, pageSlider.imageHeight, op);
                        fileLen = file.length();
                        if (fileLen == 0) {
                            try {
                                long remainingTimeout = 3000;
                                // Each pass sleeps about a millisecond and checks cancellation, so
                                // a cancelled task leaves the wait early.
                                while (remainingTimeout > 0 && !callback.isCancelled()) {
                                    Thread.sleep(1);
                                    --remainingTimeout;
                                }
                            } catch (Throwable e) {
                                Logger.log(e);
                                // Returning here still runs the outer finally, so a task that was
                                // not cancelled still reports success.
                                return;
                            }
                            if (callback.isCancelled()) return;
                            PageBitmaps.renderPage(file, issue, page.index, null, 0, pageSlider.imageHeight, op);
                        }
                        fileLen = file.length();
                        if (fileLen > 0) {
                            // After a successful render, the file obtained with false as the first
                            // argument for the same page and height is deleted.
                            File smallFile = issue.getPageImageFile(false, "thumbnail", page.index, pageSlider.imageHeight);
                            if (smallFile.exists()) smallFile.delete();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.log(e);
        } finally {
            if (!callback.isCancelled()) {
                // Read again here because rendering may have filled the file since the first
                // check.
                long fileLen = file == null ? 0 : file.length();
                if (fileLen > 0) {
                    synchronized (pageSlider.requestedPages) {
                        pageSlider.requestedPages.add(page.index);
                    }
                }
                // Called even when nothing was rendered, so the page always reaches the callback
                // unless the task was cancelled.
                callback.onSuccess(page);
            }
        }
    }
}
