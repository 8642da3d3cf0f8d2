/*
 * Binds a list of FilterItem entries to filter buttons in a RecyclerView. onCreateViewHolder
 * inflates the button layout and keeps its title, counter and image views in a FilterViewHolder.
 * onBindViewHolder sizes each button from ScreenMetrics and the list length, then fits the
 * upper-cased label with a StaticLayout. It also picks an icon from the item's kind and filter,
 * and attaches a click handler that carries the item. The list passed in is used as given, and the
 * adapter's disposables are cleared when it is detached from its RecyclerView.
 */
package app.banner;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedViewHolderFactory;
import app.ui3.BaseViewHolder;
import app.ui3.RecyclingAdapter;

import json.JsonUtils;

import ch.laregione.app.R;

import channels.ui.ClickActionHandler;

import com.evsanor.dravino.android.core.catalog.CatalogFilters;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.Publication;

import caldavo.RxUrlLoadModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public final class FilterAdapter extends RecyclingAdapter {

    public interface FilterClickListener {
        void onFilterClicked(FilterItem item, View view);
    }

    public final List<FilterItem> filters;
    public final CompositeDisposable disposables;
    public final Context appContext;
    public final ScreenMetrics mainScreenMetrics;
    /**
     * A 2 dp inset on every side, set once in the static block, which is subtracted from the
     * button width when measuring the label.
     */
    public static final Rect PADDING = new Rect();

    static {
        int padding = FeedViewHolderFactory.dpToPx(2);
        PADDING.set(padding, padding, padding, padding);
    }

    public FilterClickListener listener;

    public FilterAdapter(Context context, List<FilterItem> filterList, ScreenMetrics screen) {
        this.disposables = new CompositeDisposable();
        this.appContext = context;
        this.mainScreenMetrics = screen;
        this.filters = filterList;
        CatalogFilters.createAllFilter();
    }

    @Override
    public final int getItemCount() {
        return this.filters.size();
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order rather than the items
        // themselves.
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder) viewHolder;
        holder.disposable.clear();
        View itemView = holder.itemView;
        // -2 is WRAP_CONTENT. Resetting it undoes a fixed width that an earlier bind may have set
        // on this recycled view.
        itemView.getLayoutParams().width = -2;
        List<FilterItem> filterItemList = this.filters;
        FilterItem currentFilter = filterItemList.get(position);

        ScreenMetrics screenMetrics = this.mainScreenMetrics;
        int maxWidthMeasure;
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            maxWidthMeasure = screenMetrics.itemHeight;
        } else {
            float screenWidthValue = (float) screenMetrics.screenWidth;
            // Each button starts at the screen width divided by 2.25. Example with screenWidth
            // 1080, density 3 and gutter 42: the width is 480. Two items need 960 < 1080, so the
            // usable 1080 − (42 − 24) × 2 = 1044 px is split over min(2, 1044 / 480 = 2) buttons,
            // giving 522. Three items need 1440, so each stays 480.
            float sizeHolder = screenWidthValue / 2.25F;
            if (filterItemList.size() * sizeHolder < screenWidthValue) {
                float gutterLength = screenWidthValue - (screenMetrics.gutter - FeedViewHolderFactory.density * 8.0F) * 2.0F;
                sizeHolder = gutterLength / Math.min(filterItemList.size(), (int) (gutterLength * 1.0F / sizeHolder));
            }

            maxWidthMeasure = (int) sizeHolder;
        }

        float itemWidth = maxWidthMeasure;
        float horizontalPadding = (FeedViewHolderFactory.isSdkAtLeastThree() ? 20 : 10) * 2;
        float density = FeedViewHolderFactory.density;
        Rect paddingHolder = PADDING;
        // Removes the horizontal padding (40 dp on the SDK-3 path, 20 dp otherwise), both PADDING
        // insets and a further 36 dp, and clamps at 0. For example, 522 px at density 3 on the
        // non-SDK-3 path gives 522 − 60 − the insets − 108.
        int maxWidthValue = Math.max(0, (int) ((int) (itemWidth - horizontalPadding * density - paddingHolder.left - paddingHolder.right) - density * 36.0F));
        String[] words = currentFilter.label.split(" ");
        TextView titleView = holder.titleView;
        String labelTxt = currentFilter.label;
        StaticLayout newLine = new StaticLayout(labelTxt.toUpperCase(), titleView.getPaint(), maxWidthValue, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);

        int kind = currentFilter.kind;
        // true when the title is laid out compactly next to an icon
        boolean isUsable;
        // The compact layout is used only for kind 2 when the wrapped label needs no more lines
        // than it has space-separated words.
        if (kind == 2 && newLine.getLineCount() <= words.length) {
            titleView.setGravity(0);
            float lineWidth = 0.0F;

            for (int line = 0; line < newLine.getLineCount(); line++) {
                lineWidth = Math.max(lineWidth, newLine.getLineWidth(line));
            }

            // The title takes the widest wrapped line's width, and the extra 1 px covers the
            // fraction lost when the float is truncated to int.
            titleView.getLayoutParams().width = (int) (lineWidth + 1.0F);
            if (!FeedViewHolderFactory.isSdkAtLeastThree() && words.length > 1) {
                // On the non-SDK-3 path, multi-word labels are allowed at least two lines even
                // when they fit on one.
                titleView.setMaxLines(Math.max(2, newLine.getLineCount()));
            } else {
                titleView.setMaxLines(newLine.getLineCount());
            }

            if (!FeedViewHolderFactory.isSdkAtLeastThree() && filterItemList.size() > 2) {
                ViewGroup.LayoutParams layoutParam = itemView.getLayoutParams();
                int widthUpdater = titleView.getLayoutParams().width;
                int titleWidth = FeedViewHolderFactory.dpToPx(37) + widthUpdater;
                // With more than two filters, the button gets a fixed width of the title width
                // plus 37 dp plus 32 dp, instead of wrapping its content.
                layoutParam.width = FeedViewHolderFactory.dpToPx(32) + titleWidth;
            }
            isUsable = true;
        } else {
            // 17 is Gravity.CENTER and -1 is MATCH_PARENT. A label that is not compact is centred
            // across the full width with no line limit.
            titleView.setGravity(17);
            titleView.getLayoutParams().width = -1;
            titleView.setMaxLines(Integer.MAX_VALUE);
            isUsable = false;
        }

        titleView.requestLayout();
        titleView.setText(labelTxt);
        // The counter is always hidden and the image is reset to hidden with no tag; the branch
        // below shows the image only for certain kinds.
        holder.counterView.setVisibility(View.GONE);
        ImageView imageHolder = holder.imageView;
        imageHolder.setTag(null);
        imageHolder.setVisibility(View.GONE);
        // Kinds 6 and 7 get a chevron. Kind 1 gets an icon chosen by free mode first, then by
        // magazine or book type, with newspaper as the fallback. Kind 2 gets a country image only
        // when it used the compact layout, has a non-empty label and its filter has a country.
        if (kind != 6 && kind != 7) {
            if (kind == 1) {
                imageHolder.setVisibility(View.VISIBLE);
                NewspaperFilter newsHolder = currentFilter.newspaperFilter;
                if (newsHolder.getMode() == NewspaperFilter.FilterMode.Free) {
                    imageHolder.setImageResource(R.drawable.ic_free);
                } else {
                    Publication.PublicationType typeValue = newsHolder.getType();
                    if (typeValue == Publication.PublicationType.Magazine) {
                        imageHolder.setImageResource(R.drawable.ic_magazine);
                    } else if (typeValue == Publication.PublicationType.Book) {
                        imageHolder.setImageResource(R.drawable.ic_books);
                    } else {
                        imageHolder.setImageResource(R.drawable.ic_newspaper);
                    }
                }
            } else if (kind == 2 && isUsable && !TextUtils.isEmpty(labelTxt) && currentFilter.newspaperFilter.getCountry() != null) {
                // The colour filter is removed so that the country image is not tinted by an
                // earlier bind.
                imageHolder.setColorFilter(null);
                imageHolder.setVisibility(View.VISIBLE);
                int iconSize = FeedViewHolderFactory.dpToPx(30);
                // The load model pairs the country observable with its ISO code, and iconSize (30
                // dp) is passed for both dimensions.
                com.bumptech.glide.c_2.f(imageHolder)
                        .p(new RxUrlLoadModel(new JsonUtils(1).getCountryObservable(currentFilter.newspaperFilter.getCountry()), currentFilter.newspaperFilter.getCountry().isoCode))
                        .H_2((rb.h) new rb.h().r(iconSize, iconSize)).K(imageHolder);
            }
        } else {
            imageHolder.setVisibility(View.VISIBLE);
            imageHolder.setImageResource(R.drawable.ic_chevron_left);
        }

        holder.itemView.setOnClickListener(new ClickActionHandler(2, this, currentFilter));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflaterUpd = LayoutInflater.from(this.appContext);
        // Inflating with a null parent drops the XML root's layout params, so explicit
        // LinearLayout params (wrap width, 48 dp height) are set on the view below.
        View viewItem = inflaterUpd.inflate(R.layout.filter_button, (ViewGroup) null);
        FilterViewHolder holder = new FilterViewHolder(viewItem);
        holder.disposable = new CompositeDisposable();
        holder.titleView = (TextView) viewItem.findViewById(R.id.title);
        TextView counterView = (TextView) viewItem.findViewById(R.id.counter);
        holder.counterView = counterView;
        holder.imageView = (ImageView) viewItem.findViewById(R.id.image);
        counterView.setTextSize(10.0F);
        viewItem.setLayoutParams(new LinearLayout.LayoutParams(-2, FeedViewHolderFactory.dpToPx(48)));
        int padLeft = 0;
        int padTop = 0;
        int padRight = FeedViewHolderFactory.dpToPx(5);
        int dpValue = FeedViewHolderFactory.dpToPx(FeedViewHolderFactory.isSdkAtLeastThree() ? 3 : 1);
        // The counter gets 5 dp right padding and 3 dp or 1 dp bottom padding, depending on the
        // SDK-3 check.
        counterView.setPadding(padLeft, padTop, padRight, dpValue);
        return holder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the adapter-wide disposables are cleared here; each holder's own disposable is
        // cleared at the start of every bind.
        this.disposables.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public final class FilterViewHolder extends BaseViewHolder {
        public TextView counterView;
        public CompositeDisposable disposable;
        public ImageView imageView;
        public TextView titleView;

        public FilterViewHolder(View v) {
            super(v);
        }

        @Override
        public final void bind() {
            ImageView img = this.imageView;
            img.setTag(null);
            this.disposable.clear();
        }
    }
}
