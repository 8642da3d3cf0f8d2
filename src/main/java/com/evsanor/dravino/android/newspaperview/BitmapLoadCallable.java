/*
 * Loads the bitmap for a requested page on whatever runs this callable, and rejects the result if
 * the renderer has meanwhile moved to a different page.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

public final class BitmapLoadCallable implements Callable {
    public final BaseRenderView.GridPageRenderer renderer;
    public final BaseRenderView.PageTiles request;

    public BitmapLoadCallable(BaseRenderView.GridPageRenderer pageRenderer, BaseRenderView.PageTiles tiles) {
        this.renderer = pageRenderer;
        this.request = tiles;
    }

    @Override
    public final Object call() {
        PageOverlay renderer = this.renderer;
        BaseRenderView.PageTiles request = this.request;
        // The page index is compared only after the load finishes, so a renderer that switched
        // pages during loading makes call() throw rather than return a bitmap for the wrong page.
        Bitmap bitmap = renderer.loadPageBitmap(request.pageNumber);
        if (renderer.page.index != request.pageNumber) {
            throw new RuntimeException();
        } else {
            return bitmap;
        }
    }
}
