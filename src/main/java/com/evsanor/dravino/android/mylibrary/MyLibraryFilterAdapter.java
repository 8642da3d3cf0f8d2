/*
 * RecyclerView adapter that shows one inflated filter row for each FilterItem in the public items
 * list. onCreateViewHolder inflates the row layout and wraps its views in a SectionViewHolder.
 * onBindViewHolder then resets that holder for the item at the position: it blanks the section
 * title and menu row and attaches a click listener built from the adapter and the item.
 * sectionsHidden is read on each bind, so visible rows show a change to it only after the adapter
 * is notified.
 */
package com.evsanor.dravino.android.mylibrary;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.laregione.app.R;

import app.bookmarks.collections.SwitchClickListener;

import java.util.ArrayList;

import menu.MenuItemHolder;
import app.banner.FilterItem;

public final class MyLibraryFilterAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Callers fill this list directly, and getItemCount reads its size, so the RecyclerView sees
     * changes only after a notify call.
     */
    public final ArrayList<FilterItem> items = new ArrayList<>();
    public boolean sectionsHidden = false;
    public FilterListener listener;

    public MyLibraryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only builds SectionViewHolder, so this
        // cast holds for every position.
        final SectionViewHolder section = (SectionViewHolder) holder;
        FilterItem item = items.get(position);

        section.sectionTitle.setText(null);

        section.divider.setVisibility(sectionsHidden ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty(null) is true, so the section header is set to GONE on every bind.
        section.sectionContainer.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        section.itemView.setOnClickListener(new SwitchClickListener(this, item));

        MenuItemHolder titleRow = section.titleRow;
        {
            titleRow.getImage().setVisibility(View.INVISIBLE);
            titleRow.getCount().setVisibility(View.INVISIBLE);

            // The title is set as an empty spannable; the row's icon and count are hidden
            // but still take space.
            titleRow.getTitle().setText(new SpannableStringBuilder(), TextView.BufferType.SPANNABLE);
            section.titleIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The row is inflated with a null parent, so the inflater does not apply the layout params
        // of the row's root element.
        View view = LayoutInflater.from(context).inflate(R.layout.my_library_filter_list_item, null);

        return new SectionViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    public interface FilterListener {
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final MenuItemHolder titleRow;
        public final View sectionContainer;
        public final TextView sectionTitle;
        public final TextView titleIndicator;
        public final View divider;
        public final View titleContainer;

        /**
         * The row's views are looked up once so that each bind reuses them; MenuItemHolder wraps
         * the same itemView.
         */
        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionContainer = itemView.findViewById(R.id.section);
            divider = itemView.findViewById(R.id.divider);
            titleContainer = itemView.findViewById(R.id.title_container);
            sectionTitle = (TextView) itemView.findViewById(R.id.sectionTitle);
            titleIndicator = (TextView) itemView.findViewById(R.id.titleSupplementIndicator);
            titleRow = new MenuItemHolder(itemView);
        }
    }
}
