/*
 * Feeds a RecyclerView of section entries, one for each SectionItem in the controller's
 * pageRanges. The constructor measures every entry with an off-screen holder and sums the results
 * into totalHeight. measureSections resets that sum before measuring, so calling it again gives a
 * fresh total. Binding marks an entry selected when the active page index falls within its range
 * and colours the label to match.
 */
package app.pageslider;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedViewHolderFactory;

import ch.laregione.app.R;

import com.applovin.mediation.nativeAds.a_2;

import com.evsanor.dravino.android.pageslider.PageSliderController;
import com.evsanor.dravino.android.pageslider.PageSliderView;

import app.layout4.PageItem;

public abstract class SectionAdapter extends RecyclerView.Adapter {

    public final PageSliderController pageSliderData;
    public int totalHeight;
    public final Context context;
    /**
     * One listener instance is shared by every section view.
     */
    public final a_2 clickListener = new a_2(this, 8);

    public SectionAdapter(Activity context, PageSliderController pageSliderData) {
        this.context = context;
        this.pageSliderData = pageSliderData;
        measureSections();
        setHasStableIds(true);
    }

    public final void measureSections() {
        totalHeight = 0;
        int maxWidth = FeedViewHolderFactory.getScreenSize(context).x;
        // A single holder with no parent is reused for every section; its params are WRAP_CONTENT
        // (-2) in both directions.
        PageThumbnailHolder holder = new PageThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        for (SectionItem section: pageSliderData.pageRanges) {
            holder.pageState = section;
            holder.textView.setText(section.label);
            holder.itemView.setTag(holder);
            if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                // A spec of 0 is UNSPECIFIED with size 0. In this branch the view is measured
                // without limits and its measured width is stored; the other branch caps the width
                // at the screen width and stores the height.
                holder.itemView.measure(0, 0);
                section.measuredHeight = holder.itemView.getMeasuredWidth();
            } else {
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), 0);
                section.measuredHeight = holder.itemView.getMeasuredHeight();
            }
            totalHeight += section.measuredHeight;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike the measuring holder, this one receives the RecyclerView as its parent.
        PageThumbnailHolder vh = new PageThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), parent);
        vh.itemView.setOnClickListener(clickListener);
        return vh;
    }

    public abstract void initSectionView(PageThumbnailHolder holder);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageThumbnailHolder sectionVH = (PageThumbnailHolder) holder;
        sectionVH.pageState = getSection(position);
        sectionVH.textView.setText(sectionVH.pageState.label);
        sectionVH.itemView.setTag(sectionVH);
        PageItem activePage = pageSliderData.resolveCurrentPage();
        SectionItem section = sectionVH.pageState;
        // a section is selected when the active page lies within its page range
        boolean selected = false;
        if (activePage != null) {
            int index = activePage.index;
            int[] pageNumbers = section.pageNumbers;
            // Only the first and last entries are used, so pageNumbers must be non-empty and
            // ascending for this to be a range test; e.g. {4, 5, 6} is selected for active indices
            // 4 through 6.
            if (index >= pageNumbers[0] && index <= pageNumbers[pageNumbers.length - 1]) {
                selected = true;
            }
        }
        // Stored on the shared SectionItem as well as applied to the view, so the flag reflects
        // the most recent bind.
        section.selected = selected;
        sectionVH.rootView.setSelected(sectionVH.pageState.selected);
        sectionVH.textView.setTextColor(sectionVH.pageState.selected ? PageThumbnailHolder.primaryColor : PageThumbnailHolder.onSecondaryColor);
        sectionVH.updateScale();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final SectionItem getSection(int i) {
        return pageSliderData.pageRanges.get(i);
    }

    @Override
    public final int getItemCount() {
        return pageSliderData.pageRanges.size();
    }
}
