/*
 * Callable that flattens a page's stored layer bitmaps into one Bitmap, so it can run on an
 * executor. It loads the layers from the issue's pages directory and creates a blank bitmap with
 * the first layer's size and config. It then draws each non-null layer unscaled at the origin in
 * array order, so later layers cover earlier ones. It returns null when nothing loads or the first
 * layer is null.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.bitmap.PageBitmaps;

import com.evsanor.dravino.android.view.PagesView;

import java.util.concurrent.Callable;

public final class PageBitmapTask implements Callable<Bitmap> {
    public final PagesView.IssueAdapter page;
    public final int pageIndex;

    public PageBitmapTask(PagesView.IssueAdapter page, int pageIndex) {
        this.page = page;
        this.pageIndex = pageIndex;
    }
    @Override
    public final Bitmap call() {
        Bitmap bitmap = null;
        Bitmap[] layers = PageBitmaps.loadPageLayers(this.page.getIssue().getPagesDir(), this.pageIndex);
        if (layers != null && layers.length != 0 && layers[0] != null) {
            bitmap = Bitmap.createBitmap(layers[0].getWidth(), layers[0].getHeight(), layers[0].getConfig());
            Canvas canvas = new Canvas(bitmap);
            Bitmap[] layerMatrix = layers;
            for (int i = 0, matrixElements = layerMatrix.length; i < matrixElements; i++) {
                Bitmap bitmap1 = layerMatrix[i];
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1, new Matrix(), null);
                }
            }
        }
        return bitmap;
    }
}
