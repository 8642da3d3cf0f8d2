/*
 * Tooltip controller for the reader's highlight tip, keyed by the id
 * "newspaper_view_highlight_invisibility". canShow refuses when tips are disabled in reading
 * settings, when the flow router has child screens, or when the page slider is visible, and
 * otherwise defers to the base check. showTips finds the largest article rectangle on the
 * displayed pages, stores it in the view's highlightRect and positions the ToolTipView beside it.
 * The id is dropped from the list when there is nothing to point at or the tip did not become
 * visible.
 */
package app.article3;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import ch.laregione.app.R;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.newspaperview.PageOverlay;
import com.evsanor.dravino.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.Iterator;

import app.DraviNoApp;
import app.feed.FeedViewHolderFactory;
import app.tips.TooltipController;

public final class HighlightTooltipHelper extends TooltipController {
    public final NewspaperView view;

    public HighlightTooltipHelper(NewspaperView newspaperView, Activity activity, View view) {
        super(view, activity);
        this.view = newspaperView;
    }

    @Override // app.tips.TooltipController
    public final boolean canShow() {
        if (!DraviNoApp.getExistingInstance().getAppConfiguration().readingSettings.tipsEnabled) {
            return false;
        }
        if (this.view.flowRouter != null && this.view.flowRouter.hasChildren()) {
            return false;
        }
        if (this.view.pageSlider.controller.visible) {
            return false;
        }
        return super.canShow();
    }

    @Override // app.tips.TooltipController
    public final void updateTips(View view, ArrayList arrayList) {
        ToolTipView toolTipView = (ToolTipView) rootView.findViewById(R.id.tipsHighlight);
        // The values 0 and 8 are View.VISIBLE and View.GONE, so the tip view is shown only while
        // the id is in the list.
        toolTipView.setVisibility(arrayList.contains("newspaper_view_highlight_invisibility") ? 0 : 8);
    }

    @Override // app.tips.TooltipController
    public final void showTips(ArrayList arrayList) {
        // This is reset first so a rectangle from an earlier call is never reused; it stays null
        // when no candidate is found.
        this.view.highlightRect = null;
        this.view.settings.addNotShownIds(arrayList, new String[]{"newspaper_view_highlight_invisibility"});
        // The search runs only when the tip is requested and the layout has articles.
        if (arrayList.contains("newspaper_view_highlight_invisibility") && this.view.item.layoutHolder != null && this.view.item.layoutHolder.hasArticlesLegacy()) {
            BaseRenderView baseRenderView2 = this.view.currentRenderView();
            if (baseRenderView2 != null) {
                baseRenderView2.invalidate();
                // Pick the largest highlight area on the displayed pages
                for (PageOverlay pageOverlay : baseRenderView2.getDisplayBox().getPages()) {
                    if (pageOverlay != null) {
                        Iterator<RectF> it = pageOverlay.rects.iterator();
                        while (it.hasNext()) {
                            RectF next = it.next();
                            // Rectangles are compared by area, and the strict less-than keeps the
                            // first of equal areas. For example, a 100×50 rectangle (area 5000) is
                            // replaced by an 80×80 one (area 6400).
                            if (this.view.highlightRect == null || this.view.highlightRect.width() * this.view.highlightRect.height() < next.width() * next.height()) {
                                this.view.highlightRect = next;
                            }
                        }
                    }
                }
            }
        }
        // This removes the id when no rectangle was found, or when the item or its layout is
        // missing or has no articles.
        if (this.view.highlightRect == null || this.view.item == null || this.view.item.layoutHolder == null || !this.view.item.layoutHolder.hasArticlesLegacy()) {
            arrayList.remove("newspaper_view_highlight_invisibility");
        }
        if (arrayList.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView toolTipView = (ToolTipView) rootView.findViewById(R.id.tipsHighlight);
            toolTipView.getTextView().setMaxWidth(FeedViewHolderFactory.dpToPx(300));
            TextView textView = toolTipView.getTextView();
            textView.setText(this.view.getString(R.string.tips_newspaperview_highlight) + "\n" + this.view.getString(R.string.tips_newspaperview_long_tap));
            // The top of the region the tip may use is the action bar height minus 5 dp. For
            // example, a 112 px bar at density 2 gives 112 − 10 = 102 px.
            int dimensionPixelOffset = ((int) (((float) this.view.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)) - (FeedViewHolderFactory.density * 5.0f))) + 0;
            Rect rect = new Rect(0, dimensionPixelOffset, this.view.windowContent.getWidth(), this.view.windowContent.getHeight());
            if (this.view.settings.getSingleTapZoom()) {
                // With single-tap zoom on, the bottom is raised by 25 dp (50 px at density 2).
                rect.bottom = (int) (((float) rect.bottom) - (FeedViewHolderFactory.density * 25.0f));
            }
            ArrayList arrayList2 = new ArrayList();
            if (this.view.highlightRect != null) {
                // The float rectangle is truncated to ints, and every ArrowPosition value is
                // offered so the tip may sit on any side.
                toolTipView.position(arrayList2, new Rect((int) this.view.highlightRect.left, (int) this.view.highlightRect.top, (int) this.view.highlightRect.right, (int) this.view.highlightRect.bottom), rect, ToolTipView.ArrowPosition.values());
            }
            // If positioning left the view not VISIBLE, the id is removed so the tip is not
            // counted as shown.
            if (toolTipView.getVisibility() != 0) {
                arrayList.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
