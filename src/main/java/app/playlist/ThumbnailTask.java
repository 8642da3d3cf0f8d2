/*
 * Runs as the callable that BaseThumbnailPresenter.loadPage wraps in a Single on the background
 * scheduler, so its blocking work stays off the main thread and the holder it returns is delivered
 * on the main thread. Online, it only asks Glide for the article's remote picture, with a scale
 * query parameter. Offline, it asks the presenter's pageCache for the article's page region, looks
 * for that region's image file in the publication cache, and falls back to ArticleImageFiles. An
 * exception thrown by call() reaches the Single's error consumer instead of producing a holder.
 */
package app.playlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import app.DraviNoApp;
import app.layout4.Article;
import app.layout4.Article2;
import app.layout4.PageRect;

import app.core.NetworkUtils;
import app.core.ValueHolder;

import app.feed.FeedViewHolderFactory;
import app.issue.ArticleItem;
import logging.Logger;
import app.storage2.ArticleImageFiles;

/**
 * Callable that fetches one article thumbnail: the remote picture when online, otherwise a locally
 * cached page image. Returns an empty holder when neither yields a bitmap.
 */
public final class ThumbnailTask implements Callable<ValueHolder<Bitmap>> {
    /**
     * Used only for its pageCache, which the offline branch needs to find the article's page
     * region.
     */
    public final BaseThumbnailPresenter presenter;
    public final ArticleItem item;

    public ThumbnailTask(BaseThumbnailPresenter presenter, ArticleItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final ValueHolder<Bitmap> call() throws InterruptedException, ExecutionException {
        BaseThumbnailPresenter presenter = this.presenter;
        ArticleItem item = this.item;
        Bitmap bitmap = null;
        // The online branch never tries local files: an empty picture URL or a null Glide result
        // gives an empty holder.
        if (NetworkUtils.isOnline()) {
            if (!TextUtils.isEmpty(item.getPictureUrl())) {
                RequestBuilder<Bitmap> request = Glide.with(DraviNoApp.getExistingInstance().appContext.getApplicationContext())
                        .asBitmap();
                // Default scale percentage, used when the picture size is unknown.
                int scale = 150;
                if (item.getPictureSize() != null) {
                    // Fit the picture into the screen width and half the screen height, capped at 400%
                    Point screenSize = FeedViewHolderFactory.getRealScreenSize(DraviNoApp.getExistingInstance().appContext.getApplicationContext());
                    // Example: a 1080x1920 screen and a 500x800 picture give min(1030/500,
                    // 960/800) = 1.2, so scale 120; a 100x100 picture gives 9.6, so 960, capped to
                    // 400.
                    scale = Math.min(400, (int) (Math.min((float) (screenSize.x - 50) / item.getPictureSize().width(), screenSize.y / 2.0f / item.getPictureSize().height()) * 100.0f));
                }
                // Uses "&" when the URL already has a query, so "a.jpg?id=3" becomes
                // "a.jpg?id=3&scale=120". Integer.MIN_VALUE is Glide's original-size marker, and
                // get() blocks this worker thread until the bitmap arrives or fails.
                bitmap = request
                        .load(item.getPictureUrl() + (item.getPictureUrl().contains("?") ? "&" : "?") + "scale=" + scale)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            }
            if (bitmap != null) {
                return new ValueHolder<>(bitmap);
            }
        } else {
            // Offline, selectPage maps the source article to its page region; null means there is
            // no local image to show.
            Article2 selectPage = presenter.pageCache.selectPage(item.getSourceArticle());
            if (selectPage != null) {
                int screenWidth = presenter.pageCache.screenWidth;
                PageRect pageRect = selectPage.size;
                // Divides by density unless the region is known and is either taller than wide or
                // narrower than 150. For example, an 800x600 region with screenWidth 1080 and
                // density 2.0 gives 540.
                if (pageRect != null ? !(pageRect.width < pageRect.height || pageRect.width < 150) : true) {
                    screenWidth = (int) (screenWidth / FeedViewHolderFactory.density);
                }
                File file = null;
                if (pageRect != null) {
                    Article section = selectPage.section;
                    if (section != null) {
                        if (section.issueRef != null && section.issueRef.getPublication() != null) {
                            // Builds the name from the issue id, the display name, the region
                            // guid, the width and a constant 1, for example "42_a1_g_w540h1",
                            // inside the publication's "article_html_image/" cache folder.
                            file = new File(section.issueRef.getPublication().getCacheSubDir("article_html_image/"), String.format(Locale.US, "%s_%s_%s_w%dh%d", section.issueRef.getIssueId(), section.getDisplayName(), selectPage.regionGuid, Integer.valueOf(screenWidth), 1));
                            // A missing file and a zero-length file both count as absent.
                            if (!file.exists() || file.length() == 0) {
                                try {
                                    // The result of this call is discarded. A Throwable from it or
                                    // from either loader is logged, and one more getCachedImage
                                    // lookup is made.
                                    PdfDocument.isPDFSupported();
                                    file = ArticleImageFiles.getCachedImage(selectPage, screenWidth, true);
                                    if (file == null) {
                                        // Used when there is no cached image at this width; 400 is
                                        // the size passed to the loader.
                                        file = ArticleImageFiles.loadArticleImage(400, selectPage);
                                    }
                                } catch (Throwable th) {
                                    Logger.log(th);
                                    file = ArticleImageFiles.getCachedImage(selectPage, screenWidth, true);
                                }
                            }
                        } else {
                            // Without an issue or publication there is no cache folder to name a
                            // file in, so only the cached-image lookup runs.
                            file = ArticleImageFiles.getCachedImage(selectPage, screenWidth, true);
                        }
                    } else {
                        file = ArticleImageFiles.getCachedImage(selectPage, screenWidth, true);
                    }
                }
                // When pageRect is null or no cached image is found, file is null and nothing is decoded.
                if (file != null) {
                    // decodeFile returns null for an unreadable file, which leads to the empty
                    // holder below.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
            if (bitmap != null) {
                return new ValueHolder<>(bitmap);
            }
        }
        // An empty holder is what tells the subscriber that no thumbnail exists.
        return new ValueHolder<>();
    }
}
