/*
 * Deferred action that opens an issue in the reader: it builds the router's intent for the issue,
 * adds the article and page to jump to when the info carries them, starts the intent from the
 * activity and then runs the optional completion task.
 */
package openbook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.DraviNoApp;
import app.download.Issue;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public final class OpenIssueAction implements kotlin.jvm.functions.Function0 {

    public final Issue issue;
    public final NewspaperInfo info;
    public final Activity activity;
    public final Runnable onDone;

    public OpenIssueAction(Issue issue,
                           NewspaperInfo info,
                           Activity activity,
                           Runnable onDone) {
        this.issue = issue;
        this.info = info;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public Object invoke() {
        Intent intent = DraviNoApp.getExistingInstance().getRouter().createIssueIntent(issue);
        // The article extra is added only for a non-empty id, and the page extra only above zero,
        // so 0 means no page.
        if (!TextUtils.isEmpty(info.articleId)) {
            intent.putExtra("article_id", info.articleId);
        }
        if (info.pageNumber > 0) {
            intent.putExtra("page_number", info.pageNumber);
        }

        activity.startActivity(intent);
        if (onDone != null) {
            onDone.run();
        }
        return null;
    }
}
