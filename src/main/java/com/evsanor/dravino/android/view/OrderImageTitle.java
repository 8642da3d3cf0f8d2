/*
 * Draws a title strip along the bottom edge of the view: a filled band 44dp tall, with a pre-built
 * StaticLayout inset 7dp from the left and centred vertically inside the band. setTitle builds or
 * clears the layout and triggers a redraw, and onDraw paints nothing while no layout is set. Both
 * paints are static and shared by every instance. The static block sets their initial colours, and
 * each constructor then overwrites them, so the colours of the most recently built instance apply
 * to all of them.
 */
package com.evsanor.dravino.android.view;

import app.feed.FeedViewHolderFactory;
import app.DraviNoApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import ch.laregione.app.R;

public class OrderImageTitle extends View
{
    /**
     * Null means onDraw draws neither band nor text; only setTitle assigns it.
     */
    public StaticLayout titleLayout;
	public static final Paint fillPaint = new Paint();
	public static final TextPaint textPaint = new TextPaint();

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both setColor calls change the shared static paints, not per-view copies.
        textPaint.setColor(context.getColor(R.color.colorOnSecondary));
        fillPaint.setColor(context.getColor(R.color.colorSecondaryVariant));
        this.setBackgroundColor(Color.TRANSPARENT);
    }

	private float getTitleHeight() {
		return FeedViewHolderFactory.dpToPx((44));
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (titleLayout != null) {
			Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			// With a 200px tall canvas at density 2, the band is 88px and spans y 112 to 200.
			canvas.drawRect(0, rect.height() - getTitleHeight(), rect.width(), rect.height(), fillPaint);
			int saved = canvas.save();
			float x = 7.0f * FeedViewHolderFactory.density;
			// Continuing that example, a 30px layout gives y = 112 + (88 - 30) / 2 = 141.
			float y = (rect.height() - getTitleHeight()) + (getTitleHeight() - titleLayout.getHeight()) / 2;
			canvas.translate(x, y);

			titleLayout.draw(canvas);
			// Restoring the save count undoes the translate, so later drawing on this canvas is
			// not shifted.
			canvas.restoreToCount(saved);
		}
	}

	public void setTitle(String title) {
		titleLayout = null;
		// Null and "" both leave the layout null, which clears the title.
		if ( !TextUtils.isEmpty(title) ) {
			titleLayout =
					new StaticLayout(title, textPaint, FeedViewHolderFactory.dpToPx((320)), Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
		}
		invalidate();
	}

	static {
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.colorOverlays));
		fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
		textPaint.setColor(DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.colorOverlays));
		// The text size is 13sp or 10sp depending on isSdkAtLeastThree, converted to pixels with
		// the app's display metrics.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (FeedViewHolderFactory.isSdkAtLeastThree() ? 13 : 10), DraviNoApp.getExistingInstance().appContext.getResources().getDisplayMetrics()));
	}
}
