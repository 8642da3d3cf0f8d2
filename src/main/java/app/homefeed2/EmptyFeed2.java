/*
 * A feed provider that never has content: it reports itself loaded, ignores reset, loads one empty
 * list and has an empty language code.
 */
package app.homefeed2;

import app.feed.items.FeedItem;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class EmptyFeed2 extends ArticleListProvider {
    public EmptyFeed2(Service service) {
        super(service);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final Observable<List<FeedItem>> loadItems() {
        // Emits one new empty list and then completes, so subscribers receive a result rather than
        // nothing.
        return Observable.just(new ArrayList());
    }

    @Override
    public final String getLanguageCode() {
        return "";
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }
}
