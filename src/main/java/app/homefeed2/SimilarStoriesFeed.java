/*
 * Pages through stories similar to one article by requesting "articles/{displayName}/similars"
 * with a limit of 20 from offset. Each response is read as JSON on the io pool and mapped by
 * RetryHandler, then observed on the main thread. getSimilarTitle formats the similar-stories
 * string with the article's columnCount, or with 0 when no article is set.
 */
package app.homefeed2;

import android.content.Context;
import android.support.v4.media.b_2;

import app.DraviNoApp;
import app.feed.items.FeedItem;
import app.layout4.Article;

import app.callback2.RetryHandler;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

import operators.MappedObservable;
import io.reactivex.Single;

import io.reactivex.Observable;

import schedulers.WorkerPools;

import java.util.List;

public final class SimilarStoriesFeed extends HomeFeedViewModel implements Cloneable {
    public Article article;
    public int offset;
    /** Set once the service answered an empty page: there are no further similar stories. */
    public boolean endReached;

    public SimilarStoriesFeed(Service service) {
        super(service);
    }

    @Override
    public final Observable<List<FeedItem>> loadItems() {
        Service service = super.service;
        // offset is only read here; loadItems does not advance it.
        int i = this.offset;
        // article must be set before loading, or getDisplayName throws NullPointerException.
        RestRequest restRequest = new RestRequest(service, b_2.e("articles/", this.article.getDisplayName(), "/similars"));
        restRequest.addQueryParam("limit", String.valueOf(20));
        restRequest.addQueryParam("offset", String.valueOf(i));
        Single subscribed = restRequest.get().asJson().subscribeOn(WorkerPools.io);
        return new MappedObservable<>(subscribed, new RetryHandler(this, 3)).observeOnMain();
    }

    @Override
    public final String getLanguageCode() {
        return "profile";
    }

    public final String getSimilarTitle() {
        int i;
        Context context = DraviNoApp.getExistingInstance().appContext;
        Article article2 = this.article;
        if (article2 != null) {
            // This count fills the similar_stories string: a columnCount of 5 formats it with 5.
            i = article2.columnCount;
        } else {
            i = 0;
        }
        return context.getString(R.string.similar_stories, new Object[]{Integer.valueOf(i)});
    }
}
