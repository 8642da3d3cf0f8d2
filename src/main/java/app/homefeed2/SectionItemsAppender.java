package app.homefeed2;

import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;

import appcheck.AppCheckResult;
import appcheck.AppCheckState;
import appcheck.AppCheckToken;

import com.google.android.gms.common.internal.g_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import functions.Mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One class with two roles, chosen by which interface is called: as a Continuation it builds an
 * App Check result, and as a Mapper it adds article items to a provider. The field is cast
 * according to the role, so passing the wrong kind of object fails with ClassCastException.
 */
public final class SectionItemsAppender implements Mapper, Continuation {
    public final boolean append;
    public final Object feed;

    public SectionItemsAppender(Object obj, boolean append) {
        this.feed = obj;
        this.append = append;
    }

    @Override
    public final Object then(Task task) {
        // When append is false, a valid cached token is returned directly. Every other path ends
        // in the fixed error result.
        if (!this.append) {
            AppCheckState appCheckState = (AppCheckState) this.feed;
            if (appCheckState.hasValidToken()) {
                AppCheckToken appCheckToken = appCheckState.currentToken;
                g_2.h(appCheckToken);
                return Tasks.forResult(new AppCheckResult(appCheckToken.getToken(), null));
            }
        } else {
            ((AppCheckState) this.feed).getClass();
        }
        return Tasks.forResult(new AppCheckResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new FirebaseException("No AppCheckProvider installed.")));
    }

    @Override
    public final Object apply(Object obj) {
        ArticleListProvider articleListProvider = (ArticleListProvider) this.feed;
        boolean append = this.append;
        List list = (List) obj;
        articleListProvider.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FeedItem feedItem = (FeedItem) it.next();
            if (feedItem instanceof ArticleFeedItem) {
                arrayList.add(((ArticleFeedItem) feedItem).article);
            }
        }
        // Appending keeps the order of the page; otherwise the new articles go in front of the
        // existing ones, still in page order.
        if (append) {
            articleListProvider.articles.addAll(arrayList);
        } else {
            articleListProvider.articles.addAll(0, arrayList);
        }
        articleListProvider.notifyArticlesChanged();
        // The list passed in is returned unchanged, so downstream stages still see the non-article
        // items.
        return list;
    }
}
