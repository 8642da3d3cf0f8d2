/*
 * Background task that opens the publication's PDF, reads the size of its first page and renders
 * previews at scales fitted to the screen. A first preview fits the page width into the short
 * screen side. On screens of size class 3 or more, a second preview is fitted either to the long
 * side in single page mode or as a two-page spread. The document controller opened here is closed
 * in the finally block whenever it was created, including after an early return or an error.
 */
package app.download;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ep.odyssey.PdfDocument;

import app.DraviNoApp;
import app.core.TaskRunner;
import app.feed.FeedViewHolderFactory;
import logging.Logger;
import app.pdfcache.PdfDocumentController;
import app.ui3.ViewUtils;
import app.config.UserPreferences;

public final class PageRenderTask extends TaskRunner.ManagedTask {
    public final LibraryDownloader owner;

    public PageRenderTask(LibraryDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LibraryDownloader rootHandler = owner;
        final int capacityMinDimension;
        PdfDocument pageDocument = null;
        PdfDocumentController docController = null;
        try {
            // A disposed publication is not opened. The second check after the first preview stops
            // the second render if disposal happened in between.
            if (rootHandler.publication.isDisposed()) {
                return;
            }
            docController = new PdfDocumentController(rootHandler.publication, false);
            pageDocument = docController.getPage(1);
            // A null document, or one with no pages, skips all rendering.
            if (pageDocument != null && pageDocument.getPageCount() >= 1) {
                Context appContext = DraviNoApp.getExistingInstance().appContext;
                Display display = ((WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                // Page sizes are truncated to whole units. A zero height skips all rendering, and
                // a zero width skips both previews.
                final int pageWidth = (int) pageDocument.getWidth(1);
                final int pageHeight = (int) pageDocument.getHeight(1);
                if (pageHeight > 0) {
                    // Throughout the method, the screen height is taken as heightPixels plus this
                    // bar height.
                    final int statusBarHeight = FeedViewHolderFactory.getNavigationBarHeight(appContext);
                    final int capacityMaxDimension = displayMetrics.widthPixels;
                    // This is the short side. For example, width 1080 with height 2200 plus a 120
                    // bar gives min(2320, 1080) = 1080, so a page 540 wide renders at scale 2.0.
                    capacityMinDimension = Math.min(displayMetrics.heightPixels + statusBarHeight, capacityMaxDimension);
                    boolean singlePageMode;
                    if (pageWidth > 0) {
                        // first preview fits the page width into the short screen side
                        LibraryDownloader.renderPreview(rootHandler, (capacityMinDimension) / (float) pageWidth, docController);
                        if (!rootHandler.publication.isDisposed()) {
                            if (FeedViewHolderFactory.screenSize >= 3) {
                                int addHeight = 0;
                                final float bw;
                                UserPreferences userPreferences = DraviNoApp.getExistingInstance().getUserSettings();
                                final String cid = rootHandler.publication.getCid();
                                // The single page setting is stored per publication, under a key
                                // made of the fixed prefix plus the cid, and it defaults to false.
                                singlePageMode = userPreferences.getNewspaperViewPrefs().getBoolean(
                                        "single_page_mode_cid" + cid, false);
                                if (singlePageMode) {
                                    // Single page mode fits the page width into the long side, for
                                    // example 2320 / 540 ≈ 4.30.
                                    bw = (Math.max(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels)) / (float) pageWidth;
                                }
                                else {
                                    // When single tap zoom is off, the navigation insets and both
                                    // bar heights are subtracted from the short side before the
                                    // height is fitted.
                                    if (!DraviNoApp.getExistingInstance().getUserSettings().getSingleTapZoom()) {
                                        addHeight = ViewUtils.getTopNavigationInset()
                                                + statusBarHeight
                                                + ViewUtils.getBottomNavigationInset()
                                                + FeedViewHolderFactory.getStatusBarHeight(appContext);
                                    }
                                    // The smaller of two scales is used: the page height into the
                                    // short side less addHeight, and two page widths into the long
                                    // side. For example, 1080 / 760 ≈ 1.42 and 2320 / (2 × 540) ≈
                                    // 2.15, so 1.42 is used.
                                    bw = Math.min(
                                            (Math.min(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels) - addHeight)
                                                    / (float) pageHeight,
                                                    (Math.max(displayMetrics.heightPixels + statusBarHeight, displayMetrics.widthPixels))
                                                    / (float) (pageWidth * 2));
                                }
                                LibraryDownloader.renderPreview(rootHandler, bw, docController);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, errors included, is logged and the task ends quietly.
            Logger.error(e);
        } finally {
            // The controller is null when its creation failed, and then there is nothing to close.
            if (docController != null) {
                docController.close();
            }
        }
    }
}
