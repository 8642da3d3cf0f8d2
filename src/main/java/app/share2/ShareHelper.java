/*
 * Shares articles, issues and page sets, and routes deep links to them. loadArticle chooses one
 * request that produces a direct link string, runs it on the io scheduler behind a progress
 * indicator, and wraps it so that errors reach an activity handler. Its result feeds an acceptor
 * that calls shareArticleText and then reportRead. handleDeepLink parses a JSON payload and then
 * does one of four things: opens a page set, fetches a comment link, shares a supplied link, or
 * loads a link for an article or page. shareArticleText and shareTextOnly both launch the system
 * chooser with plain text.
 */
package app.share2;

import android.app.Activity;

import androidx.core.app.ShareCompat;

import app.analytics.ReadingEventListener;
import api.CommentRequests;
import app.api.PagesetRequests;
import app.DraviNoApp;
import app.article4.ArticleParser;
import app.bridge.ServiceMapper;
import app.bridge.TaggedListener;
import callbacks.ResultConsumer;
import io.reactivex.Single;
import defaults.ObservableDefaults;
import errors.ErrorLogger;
import app.homefeed2.ArticleCallbacks;
import app.homefeed2.ConsumerAdapter;
import app.layout4.Article;
import app.layout4.Issue;
import app.layout4.IssueLayout;
import logging.Logger;
import app.media.EventCallbackHandler;
import observers.ResultSubscriber;
import operators.FlatMappedObservable;
import operators.MappedObservable;
import operators.ErrorReportingSingle;
import app.navigation.Router;
import schedulers.SchedulerProvider;
import app.social.IssueFilter;
import strings.StringUtils;
import progress.ProgressTransformer;
import json.JsonUtils;

import ch.laregione.app.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.newspaperview.MultiActionHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

public final class ShareHelper {
    /**
     * The subject comes from the article title, or from the issue name followed by its date, or
     * from the text itself when both are null. The body is an optional header line holding the
     * issue name and date, then a blank line, then the text.
     */
    public static void shareArticleText(Activity activity, final Article article, Issue issue, String articleText) {
        String title = "";
        if (article != null) {
            // A missing article title produces an empty subject.
            title = article.getTitle(true) != null ? article.getTitle(true).text : "";
        } else if (issue != null) {
            // The date is formatted as abbreviated month, day and year in the device's default
            // locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
            title = StringUtils.join(issue.getName(), " ", formatter.format(issue.getDate()));
        } else {
            title = articleText;
        }

        StringBuilder sb = new StringBuilder();
        // When only an article is given, its issueRef supplies the header. The subject was already
        // chosen above, so it stays the article title.
        issue = article != null && issue == null ? article.issueRef : issue;

        if (issue != null) {
            sb.append(issue.getName()).append(" ").append(issue.formatDate(activity.getString(R.string.date_format_1), Locale.getDefault())).append("\n\n");
        }

        sb.append(articleText);

        ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity);
        builder.setText(sb.toString());
        builder.setSubject(title);
        builder.setType("text/plain");
        builder.setChooserTitle(activity.getString(R.string.system_sharing));
        builder.startChooser();
    }

    /**
     * Requests are chosen in this priority order: article, then page set, then an issue that has a
     * downloaded publication, and otherwise an empty string. Only the issue branch uses
     * pageNumberSet, so it may be null when an article or page set is given.
     */
    public static ErrorReportingSingle<String> loadArticle(final Activity activity, Service service, final Article article, final Issue issue, IssueFilter pageSet, Set<Integer> pageNumberSet) {
        Single<String> task;
        if (article != null) {
            // The article branch fetches the direct link from the
            // v1/articles/{rootDisplayName}/directlink/ endpoint and applies the same mapping step
            // as the page set branches.
            task = new MappedObservable(
                    new RestRequest(service, "v1/articles/" + article.getRootDisplayName() + "/directlink/").get(),
                    new androidx.datastore.preferences.protobuf.e_2(16))
            ;
        } else if (pageSet != null) {
            task = new MappedObservable<>(
                    PagesetRequests.directLinkRequest(service, pageSet.title),
                    new androidx.datastore.preferences.protobuf.e_2(16))
            ;
        } else if (issue != null && issue.getPublication() != null) {
            final app.download.Issue downloadedIssue = issue.getPublication();
            IssueFilter filter = null;

            IssueLayout layoutHolder = downloadedIssue.layoutHolder;
            if (layoutHolder != null) {
                // An existing page set in the issue layout that matches the requested pages is
                // reused. When the issue has no layout, or no page set matches, a new one is
                // posted below.
                filter = layoutHolder.findPageSet(pageNumberSet);
            }
            if (filter == null) {
                // For this branch the pages are posted to create a page set, the response is
                // flat-mapped through ServiceMapper, mapped, and finally passed through
                // TaggedListener bound to the downloaded issue.
                task = new MappedObservable<>(
                        new MappedObservable<>(
                                new FlatMappedObservable<>(
                                        PagesetRequests.postPagesRequest(service, issue.getIssueId(), pageNumberSet),
                                        (io.reactivex.functions.Function) new ServiceMapper(service, 17)),
                                new androidx.datastore.preferences.protobuf.e_2(16)),
                        new TaggedListener(downloadedIssue, 25))
                ;
            } else {
                task = new MappedObservable<>(
                        PagesetRequests.directLinkRequest(service, filter.title),
                        new androidx.datastore.preferences.protobuf.e_2(16))
                ;
            }
        } else {
            // With nothing to link, no request is made and subscribers receive an empty string.
            task = Single.just("");
        }
        // The work runs on the io scheduler while a progress indicator with the creating_bookmark
        // text is shown.
        Single<String> routerTask = task
                .subscribeOn(SchedulerProvider.io())
                .compose(new ProgressTransformer<>(activity, R.string.creating_bookmark))
                ;
        // Errors from the chain go to an EventCallbackHandler bound to the activity rather than to
        // the subscriber.
        return new ErrorReportingSingle<>(routerTask, (ResultConsumer<? super Throwable>) (ResultConsumer) new EventCallbackHandler(activity, 18));
    }

    /**
     * Articles are reported by slug. Issues are reported by publication effective cid when the
     * issue's cid matches a publication, and by the raw cid otherwise. When both are null, nothing
     * is sent.
     */
    public static void reportRead(Article article, Issue issue) {
        if (article != null) {
            DraviNoApp.getExistingInstance().getAnalytics().shareContent(ReadingEventListener.ContentType.Article, article.buildSlug());
        } else if (issue != null) {
            Publication publication = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, issue.getCid());
            if (publication != null) {
                DraviNoApp.getExistingInstance().getAnalytics().shareContent(ReadingEventListener.ContentType.Issue, publication.getEffectiveCid());
            } else {
                DraviNoApp.getExistingInstance().getAnalytics().shareContent(ReadingEventListener.ContentType.Issue, issue.getCid());
            }
        }
    }

    public static void handleDeepLink(Activity activity, Service service, final String json) {
        // Disabled deep links, a missing service or an unregistered user open the default
        // screen instead.
        if (!DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.deepLinksEnabled || service == null || !service.isRegisteredUser()) {
            Router router = app.DraviNoApp.getExistingInstance().getRouter();
            router.openDefault(activity);
            return;
        }

        Article article = null;
        Issue issue = null;
        // The payload must be a JSON object. Malformed JSON or a non-object makes the parser or
        // getAsJsonObject throw, and that exception reaches the caller.
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        // A failed article parse is only logged, so article stays null and handling continues with
        // the issue fields.
        if (jsonObject.get("article") != null && !jsonObject.get("article").isJsonNull()) {
            try {
                article = ArticleParser.parseArticle(jsonObject.getAsJsonObject("article"));
            } catch (Throwable e) {
                Logger.logError(e);
            }
        } else if (jsonObject.get("pageSet") != null && !jsonObject.get("pageSet").isJsonNull()) {
            try {
                JsonObject pageset = jsonObject.get("pageSet").getAsJsonObject();

                String id = pageset.get("id").getAsString();
                IssueFilter pageSet = new IssueFilter();
                pageSet.title = id;
                pageSet.service = service;
                openPageSet(activity, pageSet);
                return;
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        JsonElement issueElement = jsonObject.get("issue");
        int articlePage = 1;
        // The issue field may be either a full issue object or a bare cid string.
        if (issueElement != null && !issueElement.isJsonNull()) {
            if (issueElement.isJsonObject()) {
                JsonObject issueJson = issueElement.getAsJsonObject();
                issue = Issue.fromJson(issueJson);

                // The page is read from "page" or "Page" inside the issue object. A top-level
                // "page" read later overrides both, so {"issue":{"page":3},"page":5} ends with
                // page 5.
                if (issueJson.has("page")) {
                    articlePage = issueJson.get("page").getAsInt();
                } else if (issueJson.has("Page")) {
                    articlePage = issueJson.get("Page").getAsInt();
                }
            } else if (issueElement.isJsonPrimitive()) {
                String cid = issueElement.getAsString();
                // The first four characters of the cid are used to find the publication, so the
                // cid must have at least four characters or substring throws.
                Publication publication = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, cid.substring(0, 4));
                String title;
                if (publication != null) {
                    title = publication.title;
                } else {
                    title = "";
                }
                // When no publication matches, the issue is built with an empty title.
                issue = new Issue(cid, title);
            }
        }
        if (jsonObject.has("page") && jsonObject.get("page").isJsonPrimitive()) {
            articlePage = jsonObject.get("page").getAsInt();
        }

        // A comment object fetches the comment link using the article.ArticleId and
        // comment.commentKey paths, each defaulting to empty. A link value is shared immediately
        // with no request. Any other payload loads a direct link for the chosen page.
        if (jsonObject.has("comment") && jsonObject.get("comment").isJsonObject()) {
            CommentRequests.getDirectLink(service, JsonUtils.getString(jsonObject, "article.ArticleId", ""), JsonUtils.getString(jsonObject, "comment.commentKey", "")).subscribe(new ResultSubscriber<>(new ArticleCallbacks(activity, jsonObject), ObservableDefaults.MAIN));
        } else if (jsonObject.has("link")) {
            shareArticleText(activity, article, issue, jsonObject.getAsJsonPrimitive("link").getAsString());
            reportRead(article, issue);
        } else {
            // The set holds only one page. It matters only in the issue branch of loadArticle,
            // because an article takes priority there.
            Set<Integer> set = new PageIndexSet();
            set.add(articlePage);
            loadArticle(activity, service, article, issue, null, set)
                    .subscribe(new ResultSubscriber<>(new ShareArticleAcceptor(activity, article, issue), ObservableDefaults.MAIN));
        }
    }

    /**
     * The article must not be null, because its issueRef is read before loading. No page set or
     * page numbers are passed, so the article request is the one that runs, and its result goes to
     * MultiActionHandler.
     */
    public static void openArticleDetails(Activity activity, Service defaultService, Article article) {
        loadArticle(activity, defaultService, article, article.issueRef, null, null)
                .subscribe(
                        new ResultSubscriber<>(new MultiActionHandler(4, article, activity),
                                ObservableDefaults.MAIN));
    }

    /**
     * Unlike shareArticleText, this adds no header and uses an empty subject.
     */
    public static void shareTextOnly(Activity activity, String text) {
        ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity);
        builder.setText(text);
        builder.setSubject("");
        builder.setType("text/plain");
        builder.setChooserTitle(activity.getString(R.string.system_sharing));
        builder.startChooser();
    }

    /**
     * The page set's own service and title select what is fetched, with title used as the id.
     * Failures go to ErrorLogger rather than to the activity.
     */
    public static void openPageSet(Activity activity, IssueFilter pageSet) {
        PagesetRequests.pagesetRequest(pageSet.service, pageSet.title)
                .compose(new ProgressTransformer<>(activity))
                .subscribeOn(SchedulerProvider.io())
                .subscribe(new ResultSubscriber<>(new ConsumerAdapter(4, activity, pageSet),
                        new ErrorLogger(12)));
    }
}
