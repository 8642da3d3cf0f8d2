/*
 * Supplies the cover-image request for an article item. The URL comes from the thumbnail URLs of
 * the app's current service, or is null when there is no current service. The parameters come from
 * the item's source article, with fields taken from the issue or page set to null when the article
 * has none.
 */
package serviceinfo;

import app.api.MediaUrls;
import app.DraviNoApp;
import app.issue.ArticleItem;
import com.evsanor.dravino.android.core.Service;
import app.core.CoverUrlBuilder;
import app.layout4.Article;
import app.layout4.Issue;
import app.layout4.PageItem;

public final class ServiceInfoSource implements CoverUrlBuilder.UlrRequest {

    public final ArticleItem host;

    public ServiceInfoSource(ArticleItem host) {
        this.host = host;
    }

    @Override
    public final String getUrl() {
        final Service service = DraviNoApp.getExistingInstance().getServiceManager().getCurrentService();
        if (service != null) {
            return (String) MediaUrls.thumbnailUrls(service).e();
        }
        return null;
    }

    @Override
    public final CoverUrlBuilder.Parameters getParameters() {
        Article article = host.getSourceArticle();
        Issue issue = article.issueRef;
        PageItem page = article.page;
        // The date, expunge version, width and ticket are left null (their defaults).
        return new CoverUrlBuilder.Parameters(
                issue != null ? issue.getCid() : null,
                page != null ? Integer.valueOf(page.index) : null,
                null,
                issue != null ? issue.getDateString() : null,
                issue != null ? Integer.valueOf(issue.getVersion()) : null,
                null,
                null,
                Integer.valueOf(550),
                null
        );
    }
}
