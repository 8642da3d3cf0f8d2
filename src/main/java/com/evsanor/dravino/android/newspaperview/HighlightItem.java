/*
 * Draws one highlighted region of a page onto a canvas: a thin line under the region for the mark
 * style, a media item for the image style, and for any other style a padded box (the shadow
 * nine-patch for links, the tinted gradient otherwise) with corner strokes that grow and fade with
 * alpha. All instances share the paints, drawables and padding rectangles built once in the static
 * block, so changing them affects every item. draw maps the stored page rectangle to pixels and
 * hands it to drawHighlight, which clamps and pads it in place before painting.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import app.DraviNoApp;
import ch.laregione.app.R;
import app.feed.FeedViewHolderFactory;
import app.layout4.MediaItem;

public final class HighlightItem implements Highlightable {

    public static final int STYLE_MARK = 1;

    public static final int STYLE_LINK = 2;

    public static final int STYLE_IMAGE = 3;

    /**
     * Shared by every item; its stroke width is reset from the current scale on each mark draw.
     */
    public static final Paint highlightPaint = new Paint();

    public static final Paint underlinePaint = new Paint();

    /**
     * Filled by getPadding in the static block; gradient boxes grow by these insets before
     * drawing.
     */
    public static final Rect highlightPadding = new Rect();

    /**
     * Insets of the shadow nine-patch, used to grow link boxes and image bounds.
     */
    public static final Rect shadowPadding = new Rect();

    public static final GradientDrawable highlightDrawable;

    public static final NinePatchDrawable shadowDrawable;

    public static final Paint borderPaint = new Paint();

    static {
        // Create the paint for highlight drawing.
        int highlightColor = DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.dravino_main_green);
        // Mark lines use the link highlight color, while the corner strokes and the gradient fill
        // use the main green read above.
        highlightPaint.setColor(DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.highlight_link));
        underlinePaint.setColor(highlightColor);
        underlinePaint.setStrokeWidth(FeedViewHolderFactory.dpToPx(2));

        // Create the highlight item drawable.
        highlightDrawable = (GradientDrawable) DraviNoApp.getExistingInstance().appContext.getResources().getDrawable(R.drawable.highlight_drawable);
        // The AND keeps the RGB bits of the green and caps the alpha byte at 0x17, so the box fill
        // is much more transparent than the strokes.
        highlightDrawable.setColor(highlightColor & 0x17FFFFFF);
        highlightDrawable.getPadding(highlightPadding);

        shadowDrawable = (NinePatchDrawable) DraviNoApp.getExistingInstance().appContext.getResources().getDrawable(R.drawable.shadow_search);
        shadowDrawable.getPadding(shadowPadding);

        // Create the media item border painter
        borderPaint.setColor(Color.GRAY);
        // Stroke only, so the debug border outlines the item without covering it.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    /**
     * Page-space rectangle; the no-argument constructor leaves it null, and draw, hitTest, equals
     * and hashCode all dereference it, so it must be set before any of them is called.
     */
    public RectF rectangle = null;

    /**
     * For the image style this must be a MediaItem, since drawHighlight casts it.
     */
    public Object tag = null;

    public final int style;

    public HighlightItem(RectF aRect, int aStyle, Object aTag) {
        rectangle = aRect;
        style = aStyle;
        tag = aTag;
    }

    /**
     * Creates a link-style item with no rectangle and no tag.
     */
    public HighlightItem() {
        style = STYLE_LINK;
    }

    @Override
    public RectF draw(Canvas canvas, float toPixelX, float toPixelY, float toPixelW, float toPixelH, boolean showDebug, float scale) {
        // Both axes are scaled by toPixelW and then offset: a page rect (0.1, 0.2, 0.3, 0.4) with
        // toPixelW 1000 and offsets (50, 0) becomes (150, 200, 350, 400). toPixelW reaches
        // drawHighlight as its scale and the last argument as its alpha.
        RectF rect = new RectF(rectangle.left * toPixelW + toPixelX, rectangle.top * toPixelW + toPixelY, rectangle.right * toPixelW + toPixelX, rectangle.bottom * toPixelW + toPixelY);
        drawHighlight(canvas, rect, toPixelW, scale);
        if (showDebug) {
            canvas.drawRect(rect, borderPaint);
        }
        // The returned rectangle is the one drawHighlight clamped and padded, not the raw mapped
        // bounds.
        return rect;
    }

    @Override
    public boolean hitTest(RectF rect, float toPixelW) {
        // No offset is added here, so the probe rectangle must be in the same unshifted pixel
        // space.
        RectF ir = new RectF(rectangle.left * toPixelW, rectangle.top * toPixelW, rectangle.right * toPixelW, rectangle.bottom * toPixelW);
        // intersect overwrites the temporary ir with the overlap and returns false when they do
        // not meet; the stored rectangle is untouched.
        return ir.intersect(rect);
    }

    @Override
    public RectF getRect() {
        return rectangle;
    }

    @Override
    public final Object getTag() {
        return tag;
    }

    /**
     * Clips and draws the highlight of the item according to its style
     *
     * @param canvas target canvas
     * @param result on-screen rectangle of the item, adjusted in place
     * @param scale  pixel scale
     * @param alpha  highlight opacity
     */
    public void drawHighlight(Canvas canvas, RectF result, float scale, float alpha) {

        if (style == STYLE_MARK) {
            // Marks may spill 3 * scale pixels past each canvas edge; with scale 2 a left edge of
            // -20 is clamped to -6.
            float shift = scale * 3;
            if (result.left < -shift) {
                result.left = -shift;
            }
            if (result.top < -shift) {
                result.top = -shift;
            }
            if (result.right > canvas.getWidth() + shift) {
                result.right = canvas.getWidth() + shift;
            }
            if (result.bottom > canvas.getHeight() + shift) {
                result.bottom = canvas.getHeight() + shift;
            }
            // Nothing is drawn when clamping leaves an empty or inverted rectangle, as for a
            // region lying wholly past the right edge.
            if (result.width() <= 0 || result.height() <= 0)
                return;
            highlightPaint.setStrokeWidth(1.0F * scale);
            canvas.drawLine(result.left, result.bottom, result.right, result.bottom, highlightPaint);

        } else if (style != STYLE_IMAGE) {
            Drawable drawable = highlightDrawable;
            Rect padding = highlightPadding;
            // Styles other than link and image fall through to the tinted gradient box.
            if (style == STYLE_LINK) {
                padding = shadowPadding;
                drawable = shadowDrawable;
            }
            // Each edge first grows by its inset, then is clamped to at most one inset past the
            // canvas: a left of 5 with inset 8 becomes -3, while a left of -40 ends at -8.
            if ((result.left -= padding.left) < -padding.left) {
                result.left = -padding.left;
            }
            if ((result.right += padding.right) > canvas.getWidth() + padding.right) {
                result.right = canvas.getWidth() + padding.right;
            }
            if ((result.top -= padding.top) < -padding.top) {
                result.top = -padding.top;
            }
            if ((result.bottom += padding.bottom) > canvas.getHeight() + padding.bottom) {
                result.bottom = canvas.getHeight() + padding.bottom;
            }
            if (result.width() <= 0 || result.height() <= 0)
                return;
            // The drawable is shared, so its alpha and bounds are set fresh on every call.
            drawable.setAlpha((int) (255f * alpha));
            drawable.setBounds((int) result.left, (int) result.top, (int) result.right, (int) result.bottom);
            drawable.draw(canvas);

            // Corner strokes lengthen until alpha reaches 0.5 and then fade: alpha 0.25 gives
            // half-length opaque strokes, alpha 0.75 gives full-length strokes with paint alpha
            // 127.
            float additionalLength = Math.min(alpha, 0.5F) * 2;
            int underlineAlpha = alpha > 0.5 ? (int) (255 - (2 * alpha - 1) * 255f) : 255;

            // At alpha 1 or above no strokes are drawn.
            if (alpha < 1) {
                underlinePaint.setAlpha(underlineAlpha);

                // Each stroke starts at a corner and runs along one edge: up from bottom-left,
                // left from bottom-right, down from top-right and right from top-left.
                canvas.drawLine(result.left, result.bottom, result.left, result.bottom - (result.bottom - result.top) * additionalLength, underlinePaint);
                canvas.drawLine(result.right, result.bottom, result.right - (result.right - result.left) * additionalLength, result.bottom, underlinePaint);
                canvas.drawLine(result.right, result.top, result.right, result.top + (result.bottom - result.top) * additionalLength, underlinePaint);
                canvas.drawLine(result.left, result.top, result.left + (result.right - result.left) * additionalLength, result.top, underlinePaint);

            }
        } else if (style == STYLE_IMAGE) {
            MediaItem mediaItem = (MediaItem) tag;
            // Image bounds grow by the shadow insets without any clamping to the canvas.
            result.left -= shadowPadding.left;
            result.right += shadowPadding.right;
            result.top -= shadowPadding.top;
            result.bottom += shadowPadding.bottom;
            if (result.width() <= 0 || result.height() <= 0)
                return;
            mediaItem.draw(canvas, scale, result);
        }


    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode depend only on the rectangle, so items of different style or tag
        // at the same place are equal; any other type falls back to identity.
        if (o instanceof HighlightItem) {
            return ((HighlightItem) o).rectangle.equals(rectangle);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return rectangle.hashCode();
    }

}
