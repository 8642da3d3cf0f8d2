/*
 * Draws a comment-count bubble above an article on a rendered page, and acts as a highlightable
 * item whose tag is the article and whose rect is its bounds. draw caches the bubble as a bitmap
 * in avatar, keyed by scale and state. It rebuilds that bitmap only when the page scale or the
 * number in position changes, or when there is no bitmap yet. It then draws the bitmap so its
 * bottom centre sits on the top-right corner of bounds. hitTest scales bounds by the given factor
 * before checking overlap with the selection.
 */
package com.evsanor.dravino.android.newspaperview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import app.DraviNoApp
import app.layout4.Article
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory
import app.ui3.CommentBubble

class BubbleMarker(article: Article) : CommentBubble(article), Highlightable {

    override fun getTag(): Any = article

    override fun getRect(): RectF = bounds

    /**
     * A temporary rect is built from the scaled bounds, so bounds itself is not changed when
     * intersect clips it; the result is true only when the two rects overlap.
     */
    override fun hitTest(selection: RectF, scale: Float): Boolean =
        RectF(
            bounds.left * scale,
            bounds.top * scale,
            bounds.right * scale,
            bounds.bottom * scale
        ).intersect(selection)

    override fun draw(
        canvas: Canvas,
        screenX: Float,
        screenY: Float,
        pageScale: Float,
        zoom: Float,
        selected: Boolean,
        alpha: Float
    ): RectF? {
        // A position of 0 draws nothing, so an article with a zero count shows no bubble.
        if (position == 0)
            return null

        // The bubble bitmap is rebuilt only when the scale, the count or the bitmap itself changed.
        if (scale != pageScale || state != position || avatar == null) {

            val BORDER = 4
            // For example, pageScale 2 with zoom 4 gives 0.5, so with fontScale 1 the radius is 4
            // * 0.5 = 2.
            val scaleToUse = pageScale / zoom
            val radius = BORDER * scaleToUse * FeedViewHolderFactory.fontScale
            // This is radius divided by sqrt(2); a radius of 2 gives about 1.41, which is used for
            // both corner radii of the body.
            val radiusXY = Math.sqrt((radius * radius / 2.0f).toDouble()).toFloat()
            val textSize =
                DraviNoApp.getExistingInstance().appContext.resources.getDimension(R.dimen.bubble_text_size).toInt() * scaleToUse

            val b = Rect()
            val numText = position.toString()
            val p = textPaint
            p.textSize = textSize
            p.getTextBounds(numText, 0, numText.length, b)
            // Narrow text such as "1" is widened to its own height, so the bubble is never
            // narrower than it is tall.
            if (b.width() < b.height()) {
                b.right = b.left + b.height()
            }
            val REAL_BORDER = radius * 2
            // The size is the text box plus one radius of padding on each side, plus one more
            // radius of height for the tail. A 20x14 text box with radius 2 gives 24x20.
            val bbounds = RectF(
                0f,
                0f,
                b.width() + REAL_BORDER,
                b.height() + REAL_BORDER + radius
            )

            // The old bitmap is recycled before the new one is made, so a failed allocation leaves
            // avatar null and the next draw tries again.
            avatar?.recycle()
            avatar = null
            try {
                val bW = Math.ceil(bbounds.width().toDouble()).toInt()
                val bH = Math.ceil(bbounds.height().toDouble()).toInt()
                // Sizes under one pixel return early, because createBitmap rejects sizes that are
                // not positive.
                if (bW < 1 || bH < 1)
                    return null

                avatar = Bitmap.createBitmap(bW, bH, Bitmap.Config.ARGB_8888)
                // scale and state are stored only after allocation succeeds, so after a failure
                // the cache key no longer matches and the next draw rebuilds.
                scale = scaleToUse
                state = position
            } catch (ex: Throwable) {
                t80.a_2.a(ex)
                return null
            }

            val c = Canvas(avatar!!)

            val path = Path()
            // The body is the rounded rect above the bottom strip of one radius. The closed
            // triangle along the left edge forms the tail that points down.
            path.addRoundRect(RectF(0f, 0f, bbounds.width(), bbounds.height() - radius), radiusXY, radiusXY, Path.Direction.CCW)
            path.moveTo(0f, bbounds.height() - REAL_BORDER)
            path.lineTo(0f, bbounds.height())
            path.lineTo(radius, bbounds.height() - radius)
            path.close()

            // The fill is hatePaint when the article's paddingRight is greater than its
            // paddingTop, and likePaint otherwise.
            val paint = if (article.paddingRight > article.paddingTop) hatePaint else likePaint
            c.drawPath(path, paint)

            // The text is drawn at the bubble's horizontal centre, with its baseline one radius
            // plus the text height from the top.
            c.drawText(numText, bbounds.width() / 2, radius + b.height(), p)
            c.save()
        }

        avatar?.let {
            bounds?.let {
                // The bitmap's horizontal centre is placed at bounds.right and its bottom edge at
                // bounds.top, both scaled by pageScale and offset by the screen origin.
                canvas.drawBitmap(
                    avatar!!,
                    screenX + it.right * pageScale - avatar!!.width / 2,
                    screenY + it.top * pageScale - avatar!!.height,
                    null
                )
            }
        }
        // Every path returns null, so callers never get a drawn-area rect from this method.
        return null
    }

}
