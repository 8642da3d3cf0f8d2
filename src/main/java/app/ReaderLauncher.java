package app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.article3.BaseActivity;
import app.download.Issue;
import app.layout4.Article;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import openbook.NewspaperOpener;

/**
 * Opens publications and articles in the page reader from screens that only hold an activity.
 */
public final class ReaderLauncher {

    private final DraviNoApp app;

    public ReaderLauncher(DraviNoApp app) {
        this.app = app;
    }

    /**
     * Opens the issue of the publication (its cid and issue date) from the library; an issue that
     * is not there yet is ordered first.
     */
    public void openPublication(Activity activity, Publication publication) {
        if (!(activity instanceof BaseActivity) || publication == null || publication.issueDate == null) {
            return;
        }
        NewspaperInfo info = NewspaperInfo.create(publication.cid, publication.issueDate);
        NewspaperOpener.openNewspaper((BaseActivity) activity, info, false, true);
    }

    /**
     * Opens the article's issue in the reader at the article when the issue is in the library;
     * otherwise the issue is ordered as {@link #openPublication} does.
     */
    public void openArticle(Activity activity, Article article) {
        app.layout4.Issue issueRef = article != null ? article.issueRef : null;
        if (activity == null || issueRef == null) {
            return;
        }
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate(issueRef.getCid(), issueRef.getDate());
        if (issue == null || !issue.isAvailable()) {
            if (activity instanceof BaseActivity) {
                NewspaperInfo info = NewspaperInfo.create(issueRef.getCid(), issueRef.getDate());
                // Once ordered and downloaded, the issue opens on the article (OpenIssueAction). An issue in the library
                // is downloaded with this info (openNewspaper's openByDate would open it on its first page).
                info.articleId = article.getDisplayName();
                if (issue == null) {
                    NewspaperOpener.openNewspaper((BaseActivity) activity, info, false, true);
                } else if (!issue.isDeleted && !issue.isLicenceOver()) {
                    NewspaperOpener.openOrDownload((BaseActivity) activity, info, issue, null);
                }
            }
            return;
        }
        Intent intent = app.getRouter().createIssueIntent(issue);
        // The reader finds the article by its name (IssueLayout.findArticle) and shows its page.
        if (!TextUtils.isEmpty(article.getDisplayName())) {
            intent.putExtra("article_id", article.getDisplayName());
        }
        activity.startActivity(intent);
    }
}
