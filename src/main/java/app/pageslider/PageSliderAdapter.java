/*
 * Feeds a RecyclerView of page spreads, where each position is one PageSliderItem with up to a
 * left and a right PageItem taken from the controller's pageList. The constructor measures every
 * spread once, stores the thumbnail widths and edge margins on the items and sums them into
 * totalWidth, so pageList must be complete before the adapter is built. Binding fills both
 * thumbnails and then decides, for each side, whether a section marker or a divider is visible. It
 * also decides whether one shared section title replaces the two per-page titles.
 */
package app.pageslider;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.PageBitmaps;
import app.layout4.PageItem;
import app.ui3.RecyclingAdapter;

import ch.laregione.app.R;

import com.applovin.impl.mediation.debugger.ui.testmode.b_2;

import com.evsanor.dravino.android.pageslider.PageSliderController;
import com.evsanor.dravino.android.pageslider.PageSliderPageView;
import com.evsanor.dravino.android.pageslider.PageSliderView;

/**
 * Subclasses must supply initPageView and may override createPageViewHolder and getPageWidth;
 * binding, ids, counts and lookups are final.
 */
public abstract class PageSliderAdapter extends RecyclingAdapter {

    public final PageSliderController pageSliderData;
    public final Context context;
    /**
     * Sum over all spreads of leftWidth + rightWidth + itemPadding + edgeMargin, computed only in
     * the constructor; e.g. two spreads of 100 + 100 with padding 20 and edge margin 10 give 230
     * each, 460 in all.
     */
    public int totalWidth;

    /**
     * One listener instance is shared by the left and right page views of every holder.
     */
    public final b_2 clickListener = new b_2(this, 11);

    public PageSliderAdapter(Activity context, PageSliderController pageSliderData) {
        this.context = context;
        this.pageSliderData = pageSliderData;
        for (int i = 0; i < this.pageSliderData.pageList.size(); i++) {
            PageSliderItem item = this.pageSliderData.pageList.get(i);
            // A missing page on either side counts as width 0, so a single-page spread is as wide
            // as its one thumbnail.
            item.leftWidth = item.leftPage != null ? getPageWidth(item.leftPage) : 0;
            item.rightWidth = item.rightPage != null ? getPageWidth(item.rightPage) : 0;
            // Only the first and last spreads get half of itemPadding, truncated by the int cast;
            // e.g. padding 25 gives 12, and a one-spread list gets it once because both tests hit
            // index 0.
            item.edgeMargin = i == 0 || i == this.pageSliderData.pageList.size() - 1 ? (int) (PageSliderItem.itemPadding / 2f) : 0;
        }
        // Summed in a second pass, after every item has its widths and margin.
        for (PageSliderItem item : this.pageSliderData.pageList) {
            totalWidth += item.leftWidth + item.rightWidth + PageSliderItem.itemPadding + item.edgeMargin;
        }
        // Ids are declared stable while getItemId returns the position, so an id follows the
        // position and not the spread.
        setHasStableIds(true);
    }

    public int getPageWidth(PageItem page) {
        int h = PageSliderPageView.imageHeight;
        // The width is the outWidth of the options that PageBitmaps.decodeBoundsOptions returns
        // for the page's issue and index at the slider image height.
        BitmapFactory.Options opt = PageBitmaps.decodeBoundsOptions(page.layout.getIssue(), page.index, PageSliderPageView.imageHeight);
        return opt.outWidth;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation goes through the overridable factory, so subclasses can supply their own
        // holder, and the shared listener is attached to both page views.
        PageViewHolder rv = createPageViewHolder();
        rv.pageView.setOnClickListener(clickListener);
        rv.pageViewRight.setOnClickListener(clickListener);
        return rv;
    }

    public PageViewHolder createPageViewHolder() {
        // Inflated without a parent, so RecyclerView supplies the layout params when it attaches
        // the view.
        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_pages, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        PageSliderItem item = getItem(position);
        // The active page may be null; every section test below checks for that before comparing
        // section names.
        PageItem activePage = pageSliderData.resolveCurrentPage();
        holder.item = item;

        TextView txtSection = holder.sectionText;
        // Holders are recycled, so the alpha of each title and the text of the shared title are
        // reset before they are set again.
        txtSection.setAlpha(1);

        TextView txtSectionRight = holder.sectionTextRight;
        txtSectionRight.setAlpha(1);

        TextView txtSectionDouble = holder.sectionTextDouble;
        txtSectionDouble.setAlpha(1);
        txtSectionDouble.setText("");

        PageSliderPageView smallPageViewLeft = holder.pageView;
        smallPageViewLeft.bind(pageSliderData, holder.item.leftPage, activePage);

        PageSliderPageView smallPageViewRight = holder.pageViewRight;
        smallPageViewRight.bind(pageSliderData, holder.item.rightPage, activePage);

        // Compared below by reference, so a page counts as being in the active section only when
        // findSection returns the very same SectionItem.
        SectionItem activeSection = pageSliderData.findSection(activePage);

        View sectionLeft = holder.sectionLeft;
        View dividerLeft = holder.dividerLeft;
        // The left marker shows only when the left page's section matches the active page's by
        // name and by SectionItem, and the page after it continues that section; otherwise the
        // divider shows. The dividers are null-checked because findViewById returns null when the
        // layout lacks the id.
        if (item.leftPage != null && activePage != null && item.leftPage.section.equals(activePage.section)
                && pageSliderData.findSection(item.leftPage) == activeSection) {
            if (item.leftPage.nextPage() != null && !TextUtils.isEmpty(item.leftPage.nextPage().section) && item.leftPage.nextPage().section.equals(activePage.section)) {
                sectionLeft.setVisibility(View.VISIBLE);
                if (dividerLeft != null) {
                    dividerLeft.setVisibility(View.INVISIBLE);
                }
            } else {
                sectionLeft.setVisibility(View.INVISIBLE);
                if (dividerLeft != null) {
                    dividerLeft.setVisibility(View.VISIBLE);
                }
            }
        } else {
            sectionLeft.setVisibility(View.INVISIBLE);
            if (dividerLeft != null) {
                dividerLeft.setVisibility(View.VISIBLE);
            }
        }

        View sectionRight = holder.sectionRight;
        View dividerRight = holder.dividerRight;
        // Mirrors the left side, but continuity is checked against the page before the right page.
        if (item.rightPage != null && activePage != null && item.rightPage.section.equals(activePage.section)
                && pageSliderData.findSection(item.rightPage) == activeSection) {
            if (item.rightPage.previousPage() != null && !TextUtils.isEmpty(item.rightPage.previousPage().section) && item.rightPage.previousPage().section.equals(activePage.section)) {
                sectionRight.setVisibility(View.VISIBLE);
                if (dividerRight != null) {
                    dividerRight.setVisibility(View.INVISIBLE);
                }
            } else {
                sectionRight.setVisibility(View.INVISIBLE);
                if (dividerRight != null) {
                    dividerRight.setVisibility(View.VISIBLE);
                }
            }
        } else {
            sectionRight.setVisibility(View.INVISIBLE);
            if (dividerRight != null) {
                dividerRight.setVisibility(View.VISIBLE);
            }
        }

        // Each per-page title first gets its own visibility, and the shared title below depends on
        // that result.
        holder.bindSection(holder.item.leftPage, txtSection);
        holder.bindSection(holder.item.rightPage, txtSectionRight);
        // When both pages share a section name and at least one single title ended visible, the
        // left page's title moves into the shared view and both single titles are hidden; e.g. the
        // last spread of a section shows one title across both pages.
        if (holder.item.leftPage != null && holder.item.rightPage != null && holder.item.leftPage.section.equals(holder.item.rightPage.section)
                && (txtSection.getVisibility() == View.VISIBLE || txtSectionRight.getVisibility() == View.VISIBLE)) {
            PageViewHolder.bindText(holder.item.leftPage, txtSectionDouble);
            txtSectionDouble.setVisibility(View.VISIBLE);
            txtSection.setVisibility(View.INVISIBLE);
            txtSectionRight.setVisibility(View.INVISIBLE);
        } else {
            txtSectionDouble.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final PageSliderItem getItem(int i) {
        return pageSliderData.pageList.get(i);
    }

    @Override
    public final int getItemCount() {
        return pageSliderData.pageList.size();
    }

    public abstract void initPageView(PageSliderPageView view);

    /**
     * Linear scan with equals on both sides; returns the first spread holding the page, or -1 for
     * null or a page in no spread.
     */
    public final int indexOfPage(PageItem page) {
        if (page == null) return -1;
        for (int i = 0; i < pageSliderData.pageList.size(); i++) {
            PageSliderItem item = pageSliderData.pageList.get(i);
            if (page.equals(item.leftPage) || page.equals(item.rightPage)) {
                return i;
            }
        }
        return -1;
    }
}
