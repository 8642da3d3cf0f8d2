/*
 * Runs the inherited PdfThumbnailTask work, then posts the supplied callback to the main thread.
 */
package app.bitmap;

import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import app.download.Issue;
import app.analytics2.UiHelper;

public final class ViewUpdateTask extends PdfThumbnailTask {

    public final Runnable callback;

    public ViewUpdateTask(PdfDocument document, ImageView view, Issue issue, int pageNumber, int thumbnailWidth,
                          Runnable callback) {
        super(document, view, issue, pageNumber, thumbnailWidth);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Ensures mainHandler exists before posting; the callback is queued only after super.run
        // returns.
        UiHelper.ensureMainHandler();
        UiHelper.mainHandler.post(callback);
    }
}
