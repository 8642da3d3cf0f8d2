/*
 * Backs a RecyclerView list of bookmark collections, with an optional summary or page-picker
 * header, a create-collection row, collection rows and an optional section header. setCollections
 * sorts the list into groups and fills the selection sets. getItemCount and getItemViewType then
 * map each position to one of five row kinds, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. CollectionHolder.bind turns a row position back into a list index, so
 * its arithmetic must match getItemViewType.
 */
package app.bookmarks.collections;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.DraviNoApp;

import app.bridge.CallbackDispatcher;

import app.cache.EventBus;

import app.callbacks.ThumbnailClickListener;

import app.events.PagesLoadEvent;

import app.feed.FeedViewHolderFactory;

import app.layout4.Issue;

import app.social.IssueFilter;

import app.social.IssueMetadata;

import app.ui3.BaseViewHolder;

import app.ui3.RecyclingAdapter;

import ch.laregione.app.R;

import com.evsanor.dravino.android.newspaperview.ActionClickListener;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;
import com.evsanor.dravino.android.view.PagesView;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BookmarkCollectionsAdapter extends RecyclingAdapter {

    /**
     * Shared by all instances and used to format the issue date in summary rows; months are always
     * English abbreviations, whatever the device locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; LABEL covers every position not otherwise matched.
     */
    private final int LABEL = 0;
    private final int ADD_LABEL = 1;
    private final int SHARED = 2;
    private final int PAGES = 3;
    private final int ISSUE = 4;

    /**
     * Supplies the name and date for the header rows and the pages to load; it may be null.
     */
    public final Issue issue;
    /**
     * Page ids shown in the header when no selection is given.
     */
    public final Set<Integer> selectedPages;
    /**
     * When null, the adapter is in issue mode; otherwise its filter items and selectedIds drive
     * the page-picker header.
     */
    public final IssueFilter selection;

    /**
     * Cached so every PAGES request returns the same holder, which is created on first need.
     */
    public PagesHolder pagesHolder;

    /**
     * True when no selection was passed, making the header a summary row (ISSUE) instead of a page
     * picker (PAGES).
     */
    public final boolean isIssueMode;
    public final boolean hasHeader;
    public List<Collection> collections;
    /**
     * Set by setCollections when any collection has a type other than 1 or 2; it adds one section
     * header row after the type 1 and 2 rows.
     */
    public boolean hasSharedSection;
    /**
     * Preselected collections of the current list, plus the read-later fallback; cleared and
     * refilled by each setCollections call.
     */
    public final HashSet<Collection> selectedCollections = new HashSet<>();
    /**
     * Drives the row checkboxes; unlike selectedCollections, setCollections adds to it without
     * clearing it.
     */
    public final HashSet<Collection> checkedCollections = new HashSet<>();

    /**
     * True when a "readlater" collection exists and none is preselected; that collection is then
     * selected and shown checked.
     */
    public boolean readLaterFallback;

    /**
     * Count of type 1 and 2 collections; the section header comes right after their rows.
     */
    public int sharedCount;
    /**
     * Collects subscribers started while binding summary rows.
     */
    public s00.a_2 subscriptions = new s00.a_2();

    public BookmarkCollectionsAdapter(
            final List<Collection> collections,
            final Issue issue,
            final Set<Integer> pagesList,
            final IssueFilter selection,
            final boolean hasHeader) {

        // Runs first; it touches only collection-related fields, so none of the fields set after
        // it are needed yet.
        setCollections(collections);

        this.issue = issue;
        this.selectedPages = pagesList;
        this.selection = selection;
        this.isIssueMode = selection == null;
        this.hasHeader = hasHeader;
    }

    public BookmarkCollectionsAdapter() {
        // Not usable: always throws.
        throw null;
    }

    public int getAddLabelTextRes() {
        return R.string.add_to_collection;
    }

    @Override
    public final long getItemId(final int position) {
        return super.getItemId(position);
    }

    @Override
    public final int getItemViewType(final int position) {

        final boolean header = this.hasHeader;

        // Example: with a header and collection types 1, 2, 3 (sharedCount 2), the count is 6.
        // Position 0 is PAGES or ISSUE, 1 is ADD_LABEL, 2 and 3 are LABEL, 4 is SHARED (1 + 2 + 1)
        // and 5 is LABEL.
        if (position == 0 && header) {
            final boolean isIssue = this.isIssueMode;

            if (isIssue) {
                return ISSUE;
            } else {
                return PAGES;
            }
        } else if (this.hasSharedSection && position == 1 + this.sharedCount + (header ? 1 : 0)) {
            return SHARED;
        } else if (position == (header ? 1 : 0)) {
            return ADD_LABEL;
        } else {
            return LABEL;
        }
    }

    @Override
    public final int getItemCount() {

        // One create-collection row, plus the optional header and section header, plus one row per
        // collection.
        return  1 + ( this.hasHeader ? 1 : 0) + ( this.hasSharedSection ? 1 : 0) + this.collections.size();
    }

    public final void setCollections(final List<Collection> collections) {

        this.collections = collections;
        this.selectedCollections.clear();
        this.sharedCount = 0;
        Collection readLater = null;

        // A single pass counts sharedCount, records preselected collections and remembers the last
        // collection whose id is "readlater".
        for (final Iterator<Collection> iterator = this.collections.iterator(); iterator.hasNext();) {

            final Collection collection = iterator.next();

            if (collection.selected) {

                this.selectedCollections.add(collection);
                this.checkedCollections.add(collection);
            }

            // Types 1 and 2 count toward sharedCount; any other type turns on the section header.
            if (collection.type != 2 && collection.type != 1) {
                this.hasSharedSection = true;
            } else {
                this.sharedCount++;
            }
            if (collection.collectionId.equals("readlater")) {

                readLater = collection;
            }
        }
        // Example: nothing is preselected and a "readlater" collection exists, so it becomes
        // selected and checked; if anything else is preselected, it is left alone.
        this.readLaterFallback = readLater != null && this.selectedCollections.size() == 0;
        final boolean useReadLater = this.readLaterFallback;

        if (useReadLater) {

            this.selectedCollections.add(readLater);
            this.checkedCollections.add(readLater);
        }
    }
    /** Whether collections can be edited; subclasses may override. */
    public boolean canEditLabels() {
        return true;
    }

    /**
     * The default false hides every row's selected icon; subclasses decide per collection.
     */
    public boolean isSelectable(final Collection collection) {
        return false;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The create-collection row is restyled on every bind, and its click posts BusEvent(1)
        // through AddCollectionClickListener.
        if (holder.getItemViewType() == ADD_LABEL) {

            AddCollectionHolder addHolder = (AddCollectionHolder) holder;
            addHolder.createLabel.setTextColor(
                    DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.colorPrimary));
            addHolder.createLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            addHolder.createLabel.setText(R.string.create_new_collection);

            addHolder.createLabel.setPadding(FeedViewHolderFactory.dpToPx(20), FeedViewHolderFactory.dpToPx(16),
            FeedViewHolderFactory.dpToPx(20), FeedViewHolderFactory.dpToPx(16));
            addHolder.createLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            addHolder.createLabel.setOnClickListener(new AddCollectionClickListener());

            // Both height and visibility are set each time because holders are recycled, so a
            // hidden row must be restored when editing is allowed again.
            if (canEditLabels()) {
                addHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                addHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                addHolder.itemView.getLayoutParams().height = 0;
                addHolder.itemView.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == SHARED) {

            SharedHeaderHolder sharedHolder = (SharedHeaderHolder) holder;
            // The label is loaded from resources and upper-cased before display.
            int resId = (position == (hasHeader ? 1 : 0)) ? getAddLabelTextRes() : R.string.shared;
            CharSequence text = DraviNoApp.getExistingInstance().appContext.getString(resId).toUpperCase();

            sharedHolder.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sharedHolder.headerText.setText(text);
            sharedHolder.headerText.setTextColor(sharedHolder.headerText.getContext().getColor(R.color.colorOnSecondary));
            sharedHolder.headerText.setBackgroundColor(sharedHolder.headerText.getContext().getColor(R.color.colorSecondary));
            sharedHolder.headerText.setPadding(FeedViewHolderFactory.dpToPx(20), FeedViewHolderFactory.dpToPx(8),
            FeedViewHolderFactory.dpToPx(20), FeedViewHolderFactory.dpToPx(8));
            sharedHolder.headerText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else if (holder.getItemViewType() == PAGES) {

            // Reached only with a non-null selection, because getItemViewType returns PAGES only
            // outside issue mode.
            PagesHolder pagesHolder = (PagesHolder) holder;
            Issue issue = this.issue;
            IssueFilter selection = this.selection;
            String title = "";

            // The title is the issue name and date when an issue is set, or else the first filter
            // item's subtitle and file name.
            if (issue != null) {

                title = issue.getName().toUpperCase() + ", " + issue.formatDate("dd MMM yyyy", Locale.getDefault());
            } else if (selection != null
                    && selection.filterItems != null
                    && selection.filterItems.get(0) != null) {

                IssueMetadata metadata = (IssueMetadata) selection.filterItems.get(0);
                title = metadata.subtitle.toUpperCase() + ", " + metadata.fileName;
            }
            pagesHolder.issueText.setText(title);
            // The selection's own ids take precedence over the constructor's page set.
            Set<Integer> set = (selection != null)
            ? selection.selectedIds
            : this.selectedPages;
            pagesHolder.showSelectedCount(set);
            pagesHolder.pagesView.setSelectedPages(set);

            // Pages load only once per view; later binds just update the title and selection.
            if (!pagesHolder.pagesView.loaded) {
                if (issue != null) {
                    pagesHolder.pagesView.loadIssue(issue.getIssueId());
                } else if (pagesHolder.pagesKey != null) {
                    pagesHolder.pagesView.loadIssue(pagesHolder.pagesKey);
                    return;
                } else {

                    // The key joins the first filter item's title, coverUrl and sizeBytes with
                    // fixed digits; %02d pads sizeBytes to two digits, so 7 becomes 07. It is kept
                    // in the holder for later binds.
                    pagesHolder.pagesKey = String.format(Locale.US, "%s%s000000%02d001001",
                    ((IssueMetadata) selection.filterItems.get(0)).title,
                    ((IssueMetadata) selection.filterItems.get(0)).coverUrl,
                    ((IssueMetadata) selection.filterItems.get(0)).sizeBytes);

                    pagesHolder.pagesView.loadIssue(pagesHolder.pagesKey);
                }
                EventBus.INSTANCE.accept(new PagesLoadEvent());
            }
        } else if (holder.getItemViewType() == ISSUE) {

            SummaryHolder summaryHolder = (SummaryHolder) holder;
            // The page count comes from selectedPages, even though this row only appears in issue
            // mode.
            String pagesCountStr = DraviNoApp.getExistingInstance().appContext.getString(R.string.count_pages, this.selectedPages.size());
            summaryHolder.pagesText.setText(pagesCountStr);
            if (this.issue != null) {
                String issueNameStr = this.issue.getName();
                summaryHolder.titleText.setText(issueNameStr);

                String date = dateFormat.format(this.issue.getDate());

                summaryHolder.dateText.setText(date);
            }

            // Each bind starts a new subscription built from BackgroundTask(summaryHolder, 0) and
            // BookmarkCollectionsCallback(summaryHolder, 3). The null check recreates the
            // container if it was set to null.
            q00.r_2 disposable = new e10.p_2<>(new BackgroundTask(summaryHolder, 0)).o(n10.a_2.c).i(r00.a_2.a());
            a00.BookmarkCollectionsCallback dispatcher = new a00.BookmarkCollectionsCallback(summaryHolder, 3);
            y00.g_2 subscriber = new y00.g_2<>(dispatcher, w00.a_2.e);
            disposable.c(subscriber);
            if (this.subscriptions == null) {
                this.subscriptions = new s00.a_2();
            }
            this.subscriptions.c(subscriber);


        } else {
            // Everything else is a collection row, which works out its own list index.
            CollectionHolder collectionHolder = (CollectionHolder) holder;
            collectionHolder.bind(position);
        }
    }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            // The create-collection and section-header rows are plain TextViews built in code; the
            // others are inflated from layouts.
            switch (viewType) {
                case ADD_LABEL:
                    AddCollectionHolder cholder = new AddCollectionHolder(new TextView(parent.getContext()));
                    holder = cholder;
                    break;
                case SHARED:
                    TextView headerView = new TextView(parent.getContext());
                    SharedHeaderHolder sholder = new SharedHeaderHolder(headerView);
                    holder = sholder;
                    sholder.headerText = headerView;
                    break;
                case PAGES:
                    // Returns the cached page-picker holder if there is one, so its loaded page
                    // view and pagesKey survive rebinds.
                    if (this.pagesHolder == null) {
                        pagesHolder = new PagesHolder(layoutInflater.inflate(R.layout.collection_dialog_pages, parent, false));
                    }
                    holder = this.pagesHolder;
                    break;
                case ISSUE:
                    holder = new SummaryHolder(layoutInflater.inflate(R.layout.new_pageset_summary, parent, false));
                    break;
                default:
                    // Goes through an overridable factory so subclasses can swap the collection
                    // row.
                    holder = createLabelHolder(layoutInflater, parent);
                    break;
            }
            return holder;
        }

    /**
     * onBindViewHolder casts LABEL holders to CollectionHolder, so an override must return one.
     */
    public RecyclerView.ViewHolder createLabelHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    @Override
    public String toString() {
        // Includes the current item count for debugging output.
        return " Adapter " + this.getClass().getName() + " BookmarkCollectionsAdapter" + " Count " + this.getItemCount();
    }

    /**
     * Header row for issue mode, showing the page count, issue name and date; its views are filled
     * in onBindViewHolder.
     */
    public final class SummaryHolder extends BaseViewHolder {

        public final TextView pagesText;
        public final TextView titleText;
        public final TextView dateText;
        public final ImageView thumbnail;

        public SummaryHolder(final View itemView) {
            super(itemView);
            this.pagesText = itemView.findViewById(R.id.pages);
            this.titleText = itemView.findViewById(R.id.title);
            this.dateText = itemView.findViewById(R.id.date);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
        }

        /** The adapter whose selected pages this summary shows. */
        public BookmarkCollectionsAdapter getAdapter() {
            return BookmarkCollectionsAdapter.this;
        }

        /**
         * The adapter fills this row directly, so nothing is needed here.
         */
        @Override
        public  final void bind( ) {

        }

    }

    /**
     * Page-picker header that shows the pages of an issue or a filtered issue and the count of
     * selected pages.
     */
    public final class PagesHolder extends BaseViewHolder {

        public final PagesView pagesView;
        public final TextView issueText;
        public final TextView pagesCountText;
        /**
         * Page-load key built from the selection's first filter item when no issue is set; reused
         * across binds.
         */
        public String pagesKey;

        public PagesHolder(final View itemView) {
            super(itemView);
            this.pagesView = itemView.findViewById(R.id.page_set_view);
            this.issueText = itemView.findViewById(R.id.issue);
            this.pagesCountText = itemView.findViewById(R.id.pages);
            // Page-view events go to CallbackDispatcher with this holder and code 9.
            this.pagesView.setListener(new CallbackDispatcher(this,9));
        }

        @Override
        public final void bind() {
            // Drops the page view's pending subscriptions.
            this.pagesView.disposables.clear();
        }

        /**
         * An empty set shows the select-page prompt, one page shows the singular text, and
         * otherwise the count is inserted as text, so 3 pages passes "3".
         */
        public final void showSelectedCount(final Set<Integer> pagesSelection) {
            if (pagesSelection.isEmpty()) {
                this.pagesCountText.setText(R.string.select_page);
            } else if (pagesSelection.size() == 1) {
                this.pagesCountText.setText(R.string.page_selected);
            } else {
                this.pagesCountText.setText(DraviNoApp.getExistingInstance().appContext.getString(
                        R.string.pages_selected,
                        String.valueOf(pagesSelection.size())
                ));
            }
        }
    }

    /** A holder that shows a collection. */
    public class CollectionHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView amountText;
        public final View divider;
        public final CheckBox checkBox;
        public final View deleteButton;
        public final View moreButton;
        public final View contentView;
        public final ImageView selectedIcon;

        public CollectionHolder(final View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.label_name);
            this.amountText = itemView.findViewById(R.id.amount);
            this.divider = itemView.findViewById(R.id.divider);
            this.checkBox = itemView.findViewById(R.id.selection);
            this.deleteButton = itemView.findViewById(R.id.delete);
            this.moreButton = itemView.findViewById(R.id.more);
            this.contentView = itemView.findViewById(R.id.content_view);
            this.selectedIcon = itemView.findViewById(R.id.is_selected);
        }

        /**
         * Example: with a header, sharedCount 2 and section header on, position 5 gives 5 - 1 - 1
         * = 3. Because 5 > 1 + 2, one more is taken off, giving index 2. Position 2 gives index 0,
         * since 2 is not above 3.
         */
        public void bind(final int position) {
            int offset = hasHeader ? 1 : 0;
            int index = (position - 1) - offset;

            offset = (hasSharedSection && position > 1 + BookmarkCollectionsAdapter.this.sharedCount) ? 1 : 0;
            index = index - offset;
            final Collection collection = collections.get(index);

            // The model records its adapter position, overwriting any previous value.
            collection.sortOrder = position;

            final String name = collection.name;
            this.nameText.setText(name);
            this.amountText.setText(collection.contentCount);

            // A row is checked if it was checked before or it is the read-later fallback.
            boolean checked = checkedCollections.contains(collection) || collection.collectionId.equals("readlater") && readLaterFallback;
            this.checkBox.setChecked(checked);
            // 0 is VISIBLE and 4 is INVISIBLE; the divider shows only on the first type 3 row
            // after a type 2 row, so the space is kept on other rows.
            int mask = (index > 0) && collection.type == 3 && collections.get(index - 1).type == 2 ? 0 : 4;

            this.divider.setVisibility(mask);
            this.checkBox.setOnClickListener(new MultiClickListener(0, this, collection));

            // Editing controls need editable labels, and never appear for the "all" collection or
            // type 3 rows.
            boolean deletable = canEditLabels() && !collection.collectionId.equals("all") && collection.type != 3;
            if (deletable) {
                // The delete button shows (0, VISIBLE) only for type 2 and is GONE (8) for other
                // types, while the more button shows for all of them.
                final int resourceId = collection.type == 2 ? 0 : 8;
                this.deleteButton.setVisibility(resourceId);
                this.deleteButton.setOnClickListener(new ActionClickListener(collection,2));
                this.moreButton.setVisibility(View.VISIBLE);
                this.moreButton.setOnClickListener(new CollectionClickListener(this, position, collection));
            } else {
                this.deleteButton.setVisibility(View.GONE);
                this.moreButton.setVisibility(View.GONE);
            }
            this.contentView.setOnClickListener(new ThumbnailClickListener(1, this, collection));

            boolean show = isSelectable(collection);
            // 8 is GONE, so the icon takes no space when the collection isn't selectable.
            int mask2 = show ? 0 : 8;
            this.selectedIcon.setVisibility(mask2);
        }

        /**
         * Does nothing; binding goes through bind(position).
         */
        public void bindCollection(Collection collection) {
        }

        /** The adapter this row belongs to. */
        public BookmarkCollectionsAdapter getAdapter() {
            return BookmarkCollectionsAdapter.this;
        }
    }

    public final class SharedHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * Set by onCreateViewHolder right after construction; it is the item view itself.
         */
        public TextView headerText;

        public SharedHeaderHolder(final View itemView) {
            super(itemView);
        }
    }

    public final class AddCollectionHolder extends RecyclerView.ViewHolder {

        public final TextView createLabel;
        /**
         * The given TextView is the whole row, so styling it restyles the row.
         */
        public AddCollectionHolder(final TextView itemView) {
            super(itemView);
            createLabel = itemView;
        }
    }

}
