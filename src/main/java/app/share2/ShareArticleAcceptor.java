/*
 * Receives text produced by an asynchronous load, opens the system share chooser with that text,
 * and then records a share event. The activity, article and issue stored at construction decide
 * both the wording of the share and which analytics event is sent.
 */
package app.share2;

import android.app.Activity;

import app.analytics.ReadingEventListener;
import app.DraviNoApp;
import callbacks.ResultConsumer;
import app.layout4.Article;
import app.layout4.Issue;

import com.evsanor.dravino.android.core.catalog.Publication;

public final class ShareArticleAcceptor implements ResultConsumer<String> {
    public final Activity activity;
    public final Article article;
    public final Issue issue;


    public ShareArticleAcceptor(Activity activity, Article article, Issue issue) {
        this.activity = activity;
        this.article = article;
        this.issue = issue;
    }

    /**
     * When there is no article, the issue branch reports the publication's effective cid if the
     * issue's cid matches a publication, and otherwise the raw issue cid. When both article and
     * issue are null, the share still opens but nothing is reported.
     */
    @Override
    public void accept(String articleText) {
        ShareHelper.shareArticleText(activity, article, issue, articleText);

        if (article != null) {
            ShareHelper.reportRead(article, issue);
        } else if (issue != null) {
            Publication publication = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, issue.getCid());
            if (publication != null) {
                DraviNoApp.getExistingInstance().getAnalytics().shareContent(ReadingEventListener.ContentType.Issue, publication.getEffectiveCid());
            } else {
                DraviNoApp.getExistingInstance().getAnalytics().shareContent(ReadingEventListener.ContentType.Issue, issue.getCid());

            }
        }
    }
}
