/*
 * When prepend is set, puts a stripped copy of the similar-stories feed's article at the head of a
 * list of feed items; otherwise the list is left as it is. It works both as a consumer and as a
 * map step that returns the same list after changing it.
 */
package app.homefeed2;

import app.feed.items.ArticleFeedItem;
import app.layout4.Article;

import functions.ResultConsumer;

import java.util.ArrayList;
import java.util.List;

public final class InsertClonedArticle implements ResultConsumer, io.reactivex.functions.Function<Object, Object> {
    public final SimilarStoriesFeed feed;
    public final boolean prepend;

    public InsertClonedArticle(SimilarStoriesFeed similarStoriesFeed, boolean prepend) {
        this.feed = similarStoriesFeed;
        this.prepend = prepend;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        if (this.prepend) {
            // The clone has its media and section item lists emptied where present and its
            // columnCount set to 0. It is then wrapped with kind 2 and position 101.
            Article copy = this.feed.article.clone();
            ArrayList arrayList = copy.mediaItems;
            if (arrayList != null) {
                arrayList.clear();
            }
            ArrayList arrayList2 = copy.sectionItems;
            if (arrayList2 != null) {
                arrayList2.clear();
            }
            copy.columnCount = 0;
            ArticleFeedItem articleFeedItem = new ArticleFeedItem(copy);
            articleFeedItem.kind = 2;
            articleFeedItem.position = 101;
            // Index 0 puts the article ahead of every similar story. The list must be mutable, or
            // add throws UnsupportedOperationException.
            list.add(0, articleFeedItem);
        } else {
            this.feed.getClass();
        }
    }

    /** As a map step (RetryHandler's page of similar stories): the page's list, with the article put first on the first page. */
    @Override
    public final Object apply(Object obj) {
        accept(obj);
        return obj;
    }
}
