package app.homefeed2;

import app.feed.items.FeedItem;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.Observable;

import java.util.List;

/**
 * Base class for providers that fetch items with a single query.
 */
public abstract class SingleQueryFeed extends ArticleListProvider {
    public abstract Observable<List<FeedItem>> fetchItems2();

    public SingleQueryFeed(Service service) {
        super(service);
    }

    /**
     * Earlier items made ready as a forward page is (fetchItems passes each page through
     * translateItems before its articles are added: observers told, missing media details
     * fetched), waited for in line because the playlist maps them synchronously; the items as
     * they are when that step yields nothing.
     */
    public final List<FeedItem> toFlowObjects(List<FeedItem> items) {
        return translateItems(items).blockingFirst(items);
    }
}
