/*
 * Collection loader for a set of pages within an issue. It decides whether the adapter is
 * editable, checks a selection against the page set and saves it as a chain of completables.
 * fetchRemote takes one of three paths: create a page set from the pages when none is found, save
 * only the collections when the pages already match, or update the pages first and then the
 * collections. Every path ends with LoaderFinishedTask posting events. pages and service are used
 * without null checks.
 */
package app.collections.loader;

import app.api.CollectionApi;
import app.api.PagesetRequests;
import app.api.RestoreSelectionTask;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.layout4.Issue;
import app.layout4.IssueLayout;
import app.publications.search.DeferredAction;
import app.publications.search.DeferredTask;
import app.social.IssueFilter;

import json.JsonUtils;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.newspaperview.ServiceCallbackAdapter;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import io.reactivex.Single;
import operators.MappedObservable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

import unnamed.ComponentFactory;

import completables.ActionSource;
import completables.ChainedSource;
import completables.ObservableSource;

public final class PageSetLoader extends CollectionsLoader {
    public Issue parent;
    public HashSet selectedIds2;
    public Set<Integer> pages;
    public IssueFilter pageSet;

    @Override
    public final BookmarkCollectionsAdapter createResult(List<Collection> collections) {
        Object dateFormat = BookmarkCollectionsAdapter.dateFormat;
        IssueFilter pageSet = this.pageSet;
        String group;
        boolean editable;
        // Editable unless the page set names a group other than the current user's profile id; a
        // null group, or one equal to userProfileId, gives true.
        if (pageSet != null && (group = pageSet.group) != null && !group.equals(this.service.userInfo.userProfileId)) {
            editable = false;
        } else {
            editable = true;
        }
        return new BookmarkCollectionsAdapter(collections, this.parent, this.pages, pageSet, editable);
    }

    @Override
    public final boolean matchesIds(HashSet selectedItems) {
        Set<Integer> pages = this.pages;
        IssueFilter pageSet = this.pageSet;
        // This needs a non-null pageSet. It returns true only when both the pages and the category
        // ids equal the selection as sets.
        if (pageSet.matchesIds(pages)) {
            Set ids = Collection.extractIds(selectedItems);
            if (pageSet.categoryIds.size() == ids.size() && pageSet.categoryIds.containsAll(ids)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Completable fetchRemote(HashSet selectedItems) {
        // These extracted collection ids feed both the request body and the finished task's
        // changed set.
        HashSet ids = Collection.extractIds(selectedItems);
        Service service = this.service;
        JsonObject collectionsJson = CollectionApi.buildCollectionsJson(ids);
        Issue parent = this.parent;
        IssueFilter layoutPageSet = null;
        app.download.Issue publication;
        if (parent != null) {
            publication = parent.getPublication();
        } else
            publication = null;

        Set<Integer> pages = this.pages;
        IssueFilter pageSet = this.pageSet;
        // With no page set held, one for these exact pages is looked up in the publication's
        // layout. This needs parent, its publication and a layout all present.
        if (pageSet == null) {
            if (publication != null) {
                IssueLayout layout = publication.layoutHolder;
                if (layout != null) {
                    layoutPageSet = layout.findPageSet(pages);
                }
            }

            pageSet = layoutPageSet;
        }

        Completable chain;
        if (pageSet == null) {
            // no page set yet: create it from the selected pages
            Single pagesRequest = PagesetRequests.postPagesRequest(service, parent.getIssueId(), pages);
            // The page request's result is mapped through ServiceCallbackAdapter, which gets the
            // service and the collections JSON. DeferredAction with 2 runs after that.
            MappedObservable mapped = new MappedObservable<>(pagesRequest, new ServiceCallbackAdapter(service, collectionsJson));
            ObservableSource source = new ObservableSource<>(mapped);
            ActionSource deferred = new ActionSource(new DeferredAction(publication, 2));
            chain = new ChainedSource(source, deferred);
        } else {
            String title = pageSet.title;
            if (pageSet.matchesIds(pages)) {
                Single collectionsCall = PagesetRequests.collectionsRequest(title, service, collectionsJson);
                chain = new ObservableSource<>(collectionsCall);
                // An empty selection also chains a DeferredTask after the collections request.
                if (ids.isEmpty()) {
                    ActionSource deferred = new ActionSource(new DeferredTask(publication, 2));
                    chain = new ChainedSource(chain, deferred);
                }
            } else {
                // pages changed: update the page set before saving its collections
                RestRequest pagesRequest = new RestRequest(service, ComponentFactory.concat(
                        "v1/pagesets/", title));
                JsonObject pagesJson = new JsonObject();
                // The body is {"pages": [...]} listing the page numbers.
                pagesJson.add("pages", JsonUtils.toJsonArray(pages));
                pagesRequest.requestBody = pagesJson.toString();

                Single putCall = pagesRequest.put();
                ObservableSource putSource = new ObservableSource<>(putCall);
                Single collectionsCall = PagesetRequests.collectionsRequest(title, service, collectionsJson);
                ObservableSource collectionsSource = new ObservableSource<>(collectionsCall);
                // The PUT finishes before the collections request for the same title starts, and
                // RestoreSelectionTask runs after both.
                ChainedSource requests = new ChainedSource(putSource, collectionsSource);
                ActionSource restore = new ActionSource(new RestoreSelectionTask(publication, pageSet, pages));
                chain = new ChainedSource(requests, restore);
            }
        }

        // The raw selection goes in as ids and the extracted ids as changed, so the task's empty
        // check sees the selection itself.
        LoaderFinishedTask finished = new LoaderFinishedTask(this, selectedItems, ids);
        ActionSource finishedSource = new ActionSource(finished);
        return new ChainedSource(chain, finishedSource);
    }

    @Override
    public final boolean isCacheable() {
        // Cacheable only when at least one page is selected.
        return !this.pages.isEmpty();
    }
}
