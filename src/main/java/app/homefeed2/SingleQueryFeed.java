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
}
