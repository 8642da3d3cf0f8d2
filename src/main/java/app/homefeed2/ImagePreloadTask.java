/*
 * Gives each article item that has no layout a page chosen by the profile feed's PageChooser, and
 * starts loading that page's image. It then returns the separate result list given at
 * construction, so in a stream it yields that list after these side effects.
 */
package app.homefeed2;

import app.DraviNoApp;
import app.feed.ImageUrlBuilder;
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.layout4.Article;
import app.layout4.Article2;

import com.bumptech.glide.c_2;

import java.util.List;
import java.util.concurrent.Callable;

public final class ImagePreloadTask implements Callable {
    public final ProfileFeed feed;
    public final List items;
    public final List result;

    public ImagePreloadTask(ProfileFeed profileFeed, List list, List list2) {
        this.feed = profileFeed;
        this.items = list;
        this.result = list2;
    }

    @Override
    public final Object call() {
        ProfileFeed profileFeed = this.feed;
        // profileListener must be set before call; otherwise the first article without a layout
        // throws NullPointerException.
        for (FeedItem next : (List<FeedItem>) this.items) {
            if (next instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) next).article;
                // Articles that already have a layout are skipped. A null choice leaves layout
                // null, so a later call tries again.
                if (article.layout == null) {
                    Article2 selectPage = profileFeed.profileListener.selectPage(article);
                    if (selectPage != null) {
                        article.layout = selectPage;
                        // warm the image cache for the chosen page
                        c_2.e(DraviNoApp.getExistingInstance().appContext).q(ImageUrlBuilder.buildOnlineUrl(selectPage)).T();
                    }
                }
            }
        }
        return this.result;
    }
}
