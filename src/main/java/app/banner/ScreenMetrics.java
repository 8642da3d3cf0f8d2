/*
 * Works out the catalogue grid geometry from the default display: orientation, gutter, padding
 * taken from the issue shadow drawable, column count and item size. The constructor reads the
 * display metrics and the drawable's padding, then calls layout, which can be called again with
 * new dimensions. Inside layout, adjustColumns may add one column for small, nearly square
 * portrait screens when a hub is shown. FilterAdapter reads screenWidth, gutter and itemHeight
 * from this object.
 */
package app.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.feed.FeedViewHolderFactory;

import ch.laregione.app.R;

public final class ScreenMetrics {

    public boolean isLandscape;

    public final int gutter;
    public int screenWidth;
    public int itemHeight;
    public final boolean hasHub;
    public int columnCount;
    public final Rect padding;

    public ScreenMetrics(Context context, boolean hasHub) {
        int valuefour = FeedViewHolderFactory.isSdkAtLeastThree() ? 1 : 0;
        // isGoodVersion is true when the SDK-3 check fails, so layout takes the width-based branch
        // (1) there and the height-based branch (0) on the SDK-3 path.
        boolean isGoodVersion = (valuefour ^ 1) != 0;

        this.hasHub = hasHub;
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            gutter = (int) (FeedViewHolderFactory.density * 16.0F);
        } else {
            gutter = (int) (FeedViewHolderFactory.density * 14.0F);
        }

        Object sysObj = context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager manager = (WindowManager) sysObj;
        Display displ = manager.getDefaultDisplay();

        DisplayMetrics metr = new DisplayMetrics();
        displ.getMetrics(metr);

        int width = metr.widthPixels;
        int height = metr.heightPixels;
        // A square display, where width equals height, counts as landscape.
        isLandscape = width < height ? false : true;

        Resources rss = context.getResources();
        int idShadow = R.drawable.issue_shadow;
        Drawable paddingdraw = rss.getDrawable(idShadow);

        Rect paddingrect = new Rect();
        paddingdraw.getPadding(paddingrect);

        int paddPixel = (int) (FeedViewHolderFactory.density * 8.0F);
        // The left, right and top padding are raised to at least 8 dp, while the bottom keeps the
        // drawable's own value.
        paddingrect.left = Math.max(paddPixel, paddingrect.left);
        paddingrect.right = Math.max(paddPixel, paddingrect.right);
        paddingrect.top = Math.max(paddPixel, paddingrect.top);

        padding = paddingrect;
        layout(metr.widthPixels, metr.heightPixels, isGoodVersion ? 1 : 0);
    }

    public final void layout(int width, int height, int isMagazines) {
        isLandscape = width < height ? false : true;

        float gutterVal;
        float cellmetr;
        int columnProp;

        screenWidth = width;
        Rect siderect = padding;
        // The height-based branch subtracts 44 dp from the height, for example 1920 − 132 = 1788
        // at density 3. It then fits cells of 190 dp times the aspect ratio (1.0 or 1.36) into
        // that height, with at least 2 columns.
        if (isMagazines == 0) {
            float heightValue = height;
            float issuePadding = 44.0F;
            float squareRatio = 1.0F;
            float coverRatio = 1.36F;

            gutterVal = heightValue - FeedViewHolderFactory.density * issuePadding;
            cellmetr = gutterVal;
            int prevPadding = 190;
            float cellWidth = FeedViewHolderFactory.dpToPx(prevPadding);
            int adjutColumn = adjustColumns(width, height, (int) (gutterVal / (cellWidth * (FeedViewHolderFactory.isSdkAtLeastThree() ? squareRatio : coverRatio))));
            columnProp = Math.max(2, adjutColumn);
            columnCount = columnProp;

            float implementedCoeff;
            if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                implementedCoeff = squareRatio;
            } else {
                implementedCoeff = coverRatio;
            }

            float implementedWidth = 1.0F / implementedCoeff;
            float implementedCalc = cellmetr + (float) siderect.top + (float) siderect.bottom;
            // Example: with 1788 px available, 24 px top padding, 0 bottom padding and 3 columns,
            // the cell is (1788 + 24) / 3 − 24 = 580. itemHeight becomes 580 with ratio 1.0, or
            // 426 with 1.36.
            cellmetr = implementedCalc / columnProp - (float) siderect.top - (float) siderect.bottom;
            itemHeight = (int) (cellmetr * implementedWidth);
            int numberofCol = (int) (gutterVal / FeedViewHolderFactory.dpToPx(124));
            Math.max(2, numberofCol);
        } else {
            // The width-based branch takes the width minus two gutters and the side padding. For
            // 1080 px, a 42 px gutter and 24 px on each side, that is 948. It divides this by 190
            // dp to get at least 2 columns, and itemHeight equals the column width, for example
            // 474 with 2 columns.
            float gutterDensity = gutter * 2;
            int paddingSide = siderect.left + siderect.right;
            float paddingFloat = paddingSide;
            gutterVal = ((float) width - gutterDensity - paddingFloat);
            int horizImageWidth = 190;
            float horizImageDensity = FeedViewHolderFactory.dpToPx(horizImageWidth);
            int imageNumber = (int) (gutterVal / horizImageDensity);
            horizImageWidth = adjustColumns(width, height, imageNumber);
            columnCount = Math.max(2, horizImageWidth);
            float firstVal = 1.0F;
            float calcImage = gutterVal / ((float) columnCount * firstVal);
            columnProp = (int) calcImage;
            itemHeight = columnProp;
        }
    }

    public final int adjustColumns(int width, int height, int columnProp) {
        float density = FeedViewHolderFactory.density;
        float rounder = 1.5F;
        int extraColumn = 0;

        // One extra column is added only when there is a hub, the screen is in portrait, density
        // is at most 1.5, the SDK-3 check passes and FeedViewHolderFactory.screenSize is below 4.
        if (hasHub && !isLandscape && density <= rounder && FeedViewHolderFactory.isSdkAtLeastThree()
                && FeedViewHolderFactory.screenSize < 4) {
            int maxSide = Math.max(width, height);
            int minSide = Math.min(width, height);
            float relationFloat = (float) maxSide / minSide;
            // Example: 1024×800 gives a ratio of 1.28, which adds a column; 1920×1080 gives 1.78,
            // which does not.
            if (relationFloat < 1.4F) {
                extraColumn = 1;
            }
        }

        return columnProp + extraColumn;
    }

    @Override
    public final String toString() {
        // The string reports Height as itemHeight scaled by the cover ratio, Width as the unscaled
        // itemHeight, and the hub flag.
        StringBuilder builder = new StringBuilder();
        StringBuilder result = builder.append("Height=");
        int value = this.itemHeight;
        float scaled = (float) value;
        float ratio;
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            ratio = 1.0F;
        } else {
            ratio = 1.36F;
        }

        scaled *= ratio;
        value = (int) scaled;
        result = result.append(value).append(" Width=");
        value = this.itemHeight;
        result = result.append(value).append(" Hub=");
        boolean hub = this.hasHub;
        return result.append(hub).toString();
    }
}
