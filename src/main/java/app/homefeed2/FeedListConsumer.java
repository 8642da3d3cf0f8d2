package app.homefeed2;

import app.DraviNoApp;
import app.feed.ImageUrlBuilder;
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.layout4.Article;
import app.layout4.Article2;
import app.reading.layout.PageChooser;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Runs when a feed's items have been translated; kind selects the feed. Kind 0 is a profile feed:
 * the loaded page's articles that have no layout get one from the feed's page chooser, as the home
 * feed does with its cached chooser, and the image of each new layout is preloaded.
 */
public final class FeedListConsumer implements Consumer<Object> {
    public final int kind;
    public final Object feed;
    public final List<FeedItem> items;

    public FeedListConsumer(int kind, Object feed, List<FeedItem> items) {
        this.kind = kind;
        this.feed = feed;
        this.items = items;
    }

    @Override
    public void accept(Object translated) {
        PageChooser chooser = ((ProfileFeed) feed).profileListener;
        // Without a page chooser no layout can be picked, so the items stay as they are.
        if (chooser == null) {
            return;
        }
        for (FeedItem feedItem : items) {
            if (!(feedItem instanceof ArticleFeedItem)) {
                continue;
            }
            Article article = ((ArticleFeedItem) feedItem).article;
            // An existing layout is never replaced.
            if (article.layout != null) {
                continue;
            }
            Article2 layout = chooser.selectPage(article);
            if (layout != null) {
                article.layout = layout;
                com.bumptech.glide.c_2.e(DraviNoApp.getExistingInstance().appContext).q(ImageUrlBuilder.buildOnlineUrl(layout)).T();
            }
        }
    }
}
