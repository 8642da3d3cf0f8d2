/*
 * Draws one expunge on a canvas. Each page-space rectangle is mapped through a scale and an offset
 * and painted with an optional border and a fill. The label is then laid out centred inside the
 * filled area.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.DraviNoApp;

import app.feed.FeedViewHolderFactory;

import app.layout4.PageRect;

public final class ExpungeRenderer {

    public static void drawExpunges(Expunge expunge, Canvas canvas, float dX, float dY, float mScale) {
        Paint fill = new Paint();
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(expunge.fillColor);

        Paint border = new Paint();
        border.setStyle(Paint.Style.FILL);
        border.setColor(expunge.borderColor);

        TextPaint text = new TextPaint();
        text.setColor(expunge.fontColor);
        // The font size is scaled with the page and divided by screen density before
        // applyDimension converts it from SP to pixels. For example, size 10 at scale 2 with
        // density 2 gives 10 sp.
        text.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                expunge.fontSize * mScale / FeedViewHolderFactory.density,
                DraviNoApp.getExistingInstance().appContext.getResources().getDisplayMetrics()));
        text.setAntiAlias(true);

        for (PageRect rect : expunge.rects) {
            // Rectangles lying entirely outside the canvas bounds are skipped.
            RectF visibleRegion = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // Each page coordinate maps as value * mScale + offset. For left 10, width 100, mScale
            // 2 and dX 5, the box spans x 25 to 225.
            RectF destinationRegion = new RectF(
                    rect.left * mScale + dX,
                    rect.top * mScale + dY,
                    (rect.left + rect.width) * mScale + dX,
                    (rect.top + rect.height) * mScale + dY);
            if (RectF.intersects(destinationRegion, visibleRegion)) {
                if (expunge.borderStyle == Expunge.BorderStyle.Solid) {
                    // Paint the whole area in the border color, then shrink the fill area by the thickness
                    canvas.drawRect(destinationRegion, border);
                    // Thin, Medium and Thick give borders of 1, 2 and 3 page units. With the
                    // numbers above and Medium, the fill spans x 29 to 221, leaving 4 pixels of
                    // border colour on each side.
                    int borderSize = expunge.borderThickness.ordinal() + 1;
                    destinationRegion.set(
                            (rect.left + borderSize) * mScale + dX,
                            (rect.top + borderSize) * mScale + dY,
                            (rect.left + rect.width - borderSize) * mScale + dX,
                            (rect.top + rect.height - borderSize) * mScale + dY);
                }
                canvas.drawRect(destinationRegion, fill);
                if (!TextUtils.isEmpty(expunge.label)) {
                    // The layout is as wide as the filled area and centres each line horizontally.
                    // It is drawn from that area's top-left corner, and save and restore undo the
                    // translate afterwards.
                    StaticLayout layout = new StaticLayout(
                            expunge.label,
                            text,
                            (int) destinationRegion.width(),
                            Layout.Alignment.ALIGN_CENTER,
                            1.0f,
                            0.0f,
                            false);
                    canvas.save();
                    canvas.translate(destinationRegion.left, destinationRegion.top);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }


        }
    }

}
