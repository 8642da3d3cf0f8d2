/*
 * Builds a menu view for the pages of an issue, or for one given page set. The constructor
 * inflates the layout, sets up the page picker when no page set is given, and starts a zipped
 * request for the page sets' collections and the collection repository's collections.
 * applyCollectionNames writes collection names and earliest dates onto the page sets. showPageSets
 * and updateMenuItems then rebuild the shared items list: saved page set entries first, then an
 * optional save entry, then the fixed actions. Every subscription goes into one
 * CompositeDisposable, which is disposed on detach.
 */
package com.evsanor.dravino.android.view;

import app.api.CollectionApi;
import app.api.PagesetRequests;
import app.feed.FeedViewHolderFactory;
import app.media.CallbackDispatcher;
import menu.BookmarkMenuItem;
import menu.ItemAdapter;
import menu.StorageItem;
import app.layout4.Issue;
import app.core.NetworkUtils;
import pages.PageSelectionHandler;
import app.social.Category;
import app.social.IssueFilter;
import app.article.popup.CreatePageSetListener;
import app.ui3.PageSelection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.laregione.app.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import errors.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.EventDispatcher;

import functions.ObservableDefaults;

import observers.ResultSubscriber;

public class CreatePageSetContextView extends FrameLayout {
    /**
     * Static, so it is shared by every instance; each constructor resets it to 2 dp in pixels, and
     * dispatchDraw clips to it.
     */
    public static float cornerRadius;
    public final List<StorageItem> actions;
    public final PageSetContextViewListener callback;
    public final CompositeDisposable disposables;
    public final ListView actionList;
    public final ItemAdapter adapter;
    /**
     * Backing list of the adapter. It starts as a copy of actions and updateMenuItems rebuilds it
     * in place, so the adapter keeps the same list object.
     */
    public final ArrayList items;
    public final Issue issue;
    /**
     * When false, updateMenuItems returns at once, so items keeps only the given actions.
     */
    public final boolean multiSelect;
    public final PagesView pagesView;
    /**
     * When non-null, the view shows only this page set: the picker is hidden and the menu is built
     * from this page set alone.
     */
    public final IssueFilter pageSet;
    public final int pageIndex;
    public final Service service;
    public final TextView titleView;

    public CreatePageSetContextView(Context context, List<StorageItem> actions, Issue issue, int pageIndex, IssueFilter pageSet,
            PageSetContextViewListener callback, Service service, boolean multiSelect) {
        super(context);
        this.issue = issue;
        this.pageIndex = pageIndex;
        this.pageSet = pageSet;
        this.callback = callback;
        this.service = service;
        this.multiSelect = multiSelect;
        this.actions = actions;
        this.items = new ArrayList<>();
        this.items.addAll(actions);
        this.disposables = new CompositeDisposable();
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.create_pageset_context_view, this);
        cornerRadius = FeedViewHolderFactory.dpToPx(2);
        this.actionList = (ListView) findViewById(R.id.context_menu_actions);
        this.pagesView = (PagesView) findViewById(R.id.page_set_view);
        this.titleView = (TextView) findViewById(R.id.title);
        // With a page set, the title and picker frames are hidden, so only the action list remains
        // visible.
        if (pageSet != null) {
            findViewById(R.id.title_frame).setVisibility(GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(GONE);
            this.actionList.setAdapter(this.adapter = new ItemAdapter(context, this.items));
        } else {
            this.pagesView.setListener(new PageSelectionHandler(this, this.items));
            // The picker starts with only the page at pageIndex selected.
            PageSelection selection = new PageSelection();
            selection.add(this.pageIndex);
            if (issue != null) {
                String issueId = issue.getIssueId();
                this.pagesView.setSelectedPages(selection);
                this.pagesView.loadIssue(issueId);
                // Connectivity is read once here; the picker state is not refreshed by this class
                // afterwards.
                this.pagesView.setEnabled(NetworkUtils.isConnected());
            } else if (pageSet != null) {
                Single pageSetRequest = PagesetRequests.loadPageSet(this.service, pageSet.key, pageSet.title);
                CallbackDispatcher dispatcher = new CallbackDispatcher(2, this, selection);
                ObservableDefaults.ErrorHandler errorHandler = ObservableDefaults.MISSING_ERROR_HANDLER;
                ResultSubscriber pageSetSubscriber = new ResultSubscriber<>(dispatcher, errorHandler);
                pageSetRequest.subscribe(pageSetSubscriber);
                this.disposables.add(pageSetSubscriber);
            }
            this.actionList.setAdapter(this.adapter = new ItemAdapter(context, this.items));
        }
        // titles of the page sets whose collections are loaded
        HashSet titles = new HashSet<>();
        // A single page set asks only for its own title. Otherwise every page set title of the
        // issue's publication is used, and the set stays empty when any link in that chain is
        // null.
        if (pageSet == null) {
            if (issue != null && issue.getPublication() != null && issue.getPublication().layoutHolder != null) {
                List<IssueFilter> list = issue.getPublication().layoutHolder.getPageSets();
                if (list != null && list.size() > 0) {
                    for (IssueFilter issueFilter : list) {
                        titles.add(issueFilter.title);
                    }
                }
            }
        } else {
            titles.add(pageSet.title);
        }
        CompositeDisposable disposables = this.disposables;
        // The zip combines both results only after both sources have emitted, and observeOn
        // delivers the combined result on the main thread.
        Single request = Single.zip(PagesetRequests.collectionsForPagesets(service, titles),
                app.DraviNoApp.getExistingInstance().getCollectionRepository().loadCollections(service), new EventDispatcher(this, 7)).observeOn(AndroidSchedulers.mainThread());
        CallbackDispatcher handler = new CallbackDispatcher(this, 6);
        ErrorLogger errorLogger = new ErrorLogger(12);
        ResultSubscriber subscriber = new ResultSubscriber<>(handler, errorLogger);
        request.subscribe(subscriber);
        // Added to disposables so onDetachedFromWindow cancels it together with the page set
        // request.
        disposables.add(subscriber);
    }

    /**
     * jsonElement must be an array of objects with string id and name fields. hashMap must map
     * every page set title from getPageSets to a Set of Category; a missing title gives a null
     * set, and the loop over it throws. The callback must be a CreatePageSetListener, since it is
     * cast to one to store the raw JSON on its owner.
     */
    public static void applyCollectionNames(CreatePageSetContextView createPageSetContextView, HashMap hashMap, JsonElement jsonElement) {
        ((CreatePageSetListener) createPageSetContextView.callback).owner.jsonData = jsonElement;
        JsonArray asJsonArray = jsonElement.getAsJsonArray();
        // Maps each collection id to its name; a later duplicate id overwrites an earlier one.
        HashMap namesById = new HashMap();
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
            namesById.put(asJsonObject.get("id").getAsString(), asJsonObject.get("name").getAsString());
        }
        for (IssueFilter issueFilter : createPageSetContextView.getPageSets()) {
            Set set = (Set) hashMap.get(issueFilter.title);
            // Starting at now means the page set's date becomes the earliest category date, or
            // stays now when the set is empty. Example: categories dated two and five days ago
            // give five days ago.
            Date date = new Date();
            for (Category category : (Set<Category>) set) {
                // The category kind is looked up as a collection id; a kind with no matching id
                // gets a null display name.
                category.displayName = (String) namesById.get(category.kind);
                if (category.getDate().before(date)) {
                    date = category.getDate();
                }
            }
            issueFilter.setCategories(set);
            issueFilter.date = date;
        }
    }

    /**
     * Returns a new list on each call: the single page set, otherwise the publication's page sets,
     * or an empty list when the issue, publication, layout holder or its list is null.
     */
    private List<IssueFilter> getPageSets() {
        ArrayList<IssueFilter> arrayList = new ArrayList<>();
        IssueFilter issueFilter = this.pageSet;
        if (issueFilter != null) {
            arrayList.add(issueFilter);
        } else {
            Issue issue = this.issue;
            if (!(issue == null || issue.getPublication() == null || issue.getPublication().layoutHolder == null || issue.getPublication().layoutHolder.getPageSets() == null)) {
                arrayList.addAll(issue.getPublication().layoutHolder.getPageSets());
            }
        }
        return arrayList;
    }

    /** Page sets to show in the menu together. */
    public static final class PageSetList extends ArrayList<IssueFilter> {
    }

    /**
     * Shows the entries of the given page sets: the menu is rebuilt for the pages they hold
     * together, as for a selection of those pages.
     */
    public final void showPageSets(PageSetList pageSets) {
        // Union of the pages of all given page sets; a page in several sets counts once.
        HashSet pages = new HashSet<>();
        for (IssueFilter issueFilter : pageSets) {
            // An entry whose selectedIds is null adds no pages.
            if (issueFilter != null && issueFilter.selectedIds != null) {
                pages.addAll(issueFilter.selectedIds);
            } else if (issueFilter == null) {
                // No page set given: the pages picked in the page picker (its starting pages until its adapter is built)
                Object adapter = this.pagesView.getAdapter();
                Set picked = adapter instanceof PagesView.BasePageAdapter ? ((PagesView.BasePageAdapter) adapter).getSelected() : this.pagesView.getSelectedPages();
                if (picked != null) {
                    pages.addAll(picked);
                }
            }
        }
        updateMenuItems(pages);
    }

    /**
     * hashSet holds the selected pages in the same form as IssueFilter.selectedIds, since the two
     * are compared with Collections.disjoint and matchesIds.
     */
    public final void updateMenuItems(HashSet hashSet) {
        if (!this.multiSelect) {
            return;
        }
        // Cleared and refilled in place, so notifyDataSetChanged at the end is enough for the
        // adapter to show the new content.
        this.items.clear();
        Iterator<IssueFilter> it = getPageSets().iterator();
        boolean hasSavedItem = false;
        boolean noneMatches = true;
        while (it.hasNext()) {
            IssueFilter issueFilter = it.next();
            // page sets overlapping the selection, or every page set when a single one is shown
            if ((!hashSet.isEmpty() && !Collections.disjoint(issueFilter.selectedIds, hashSet) && !issueFilter.selectedIds.isEmpty())
                    || this.pageSet != null) {
                // Only page sets with at least one collection become menu entries.
                if (!(issueFilter.categories == null || issueFilter.categories.size() == 0)) {
                    // One matching page set is enough to suppress the save entry below.
                    if (issueFilter.matchesIds(hashSet)) {
                        noneMatches = false;
                    }
                    String joinDisplayNames = Category.joinDisplayNames(issueFilter.categories);
                    // The subtitle shows the selected pages text when the page set matches the
                    // selection, otherwise a page count (three selectedIds give the count string
                    // with 3). Collection names follow after a comma when there are any.
                    StringBuilder builder = new StringBuilder().append(issueFilter.matchesIds(hashSet) ? getContext().getString(R.string.selected_pages) : getContext().getString(R.string.count_pages, new Object[]{Integer.valueOf(issueFilter.selectedIds.size())}));
                    String suffix = TextUtils.isEmpty(joinDisplayNames) ? "" : ", " + getContext().getString(R.string.collections) + ": " + joinDisplayNames;
                    String subtitle = builder.append(suffix).toString();
                    BookmarkMenuItem bookmarkMenuItem = new BookmarkMenuItem(getContext().getString(R.string.page_set_saved, new Object[]{IssueFilter.DATE_FORMAT.format(issueFilter.date)}), subtitle, new CreatePageSetAction(this, issueFilter));
                    bookmarkMenuItem.expanded = true;
                    bookmarkMenuItem.setBookmarked(true);
                    // Inserting at index 0 puts saved entries above everything else, in reverse
                    // page set order.
                    this.items.add(0, bookmarkMenuItem);
                    hasSavedItem = true;
                }
            }
        }
        boolean isForeignPageSet = false;
        if (this.pageSet != null) {
            String group = this.pageSet.group;
            // A page set is foreign when its group is null or differs from the user's
            // profile id (userProfileId).
            isForeignPageSet = group == null || !group.equals(this.service.userInfo.userProfileId);
        }
        // Without a single page set, the save entry appears whenever nothing matches. For a single
        // page set, it appears only when the set is foreign and produced no saved entry.
        if (noneMatches) {
            if (this.pageSet == null || (isForeignPageSet && !hasSavedItem)) {
                // Saves the single page set's own pages when one is given, otherwise the current
                // selection.
                StorageItem storageItem = new StorageItem(R.drawable.ic_bookmark, getContext().getString(R.string.save_to_collection), new CreatePageSetSelectionAction(this, this.pageSet, this.pageSet != null ? this.pageSet.selectedIds : hashSet));
                storageItem.expanded = true;
                // Hidden while offline; connectivity is read at rebuild time.
                storageItem.visible = NetworkUtils.isConnected();
                this.items.add(storageItem);
            }
        }
        // The fixed actions always come last.
        this.items.addAll(this.actions);
        // adapter stays null until the constructor has assigned it.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Clipping to a rounded rectangle before super.dispatchDraw rounds the corners of all
        // child content. restoreToCount removes the clip afterwards, so later drawing on the same
        // canvas is not clipped.
        int save = canvas.save();
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.disposables != null) {
            // Disposes all pending requests, so their handlers do not run for a view that has left
            // the window.
            this.disposables.dispose();
        }
    }

    public interface PageSetContextViewListener {
    }
}
