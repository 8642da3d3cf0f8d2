/*
 * Shows the action popup for an article, choosing its actions from app configuration, the
 * restriction state and, for issues whose publication is marked dirty, content restrictions read
 * from a cache file or fetched over REST. Each show method other than showRelatedPopup builds its
 * SmartPopupWindow with createPopup, which stores it in popup and attaches a
 * PopupPresenterCallbacks that routes popup actions back into openArticle, openInReader and the
 * ArticlePopupCallbacks in callbacks. callbacks must be set before any popup is built, since
 * createPopup reads it. The disposables container and progressDialog are shared by showPopup, the
 * fetch it starts and dispose.
 */
package com.evsanor.dravino.android.reading.nativeflow;

import static app.DraviNoApp.getExistingInstance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.article.popup.CollectionCancelListener;
import app.article.popup.EmptyDialogFragment;
import app.article.popup.FailureConsumer;
import app.article.popup.OpenSource;
import app.article.popup.RefreshResultConsumer;
import app.article.popup.SmartPopupWindow;

import app.cache.core.SearchEvent;

import comments.CommentsOptionsClickListener;

import app.config.AppConfig;

import app.core.StorageUtils;

import app.download.Issue;

import app.files.IoUtils;

import app.layout4.Article;

import app.layout4.PageItem;

import app.navigation.Router;

import app.social.IssueFilter;

import ch.laregione.app.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock;

import popup.SmartPopupActionsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ArticlePopupPresenter {

    public final Context context;
    /**
     * Used for openArticle's library-item bundle and by showRelatedPopup; this class never assigns
     * it, so it holds whatever the owner set.
     */
    public Service service;
    /**
     * When non-null, openArticle with no article opens this item, and showStandardPopup offers
     * listening only if the item supports radio.
     */
    public Issue libraryItem;
    /**
     * Shown while showPopup fetches restrictions; dismissProgressDialog closes it and sets it back
     * to null.
     */
    public volatile ProgressDialog progressDialog;
    public SmartPopupWindow popup;
    public ArticlePopupCallbacks callbacks;
    public final s00.a_2 disposables = new s00.a_2();

    public ArticlePopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * Looks the service up by the name on the article's publication; with no issueRef or no
     * publication it passes null to findByNameOrDefault.
     */
    public static Service resolveService(Article article) {
        return  getExistingInstance().getServiceManager().findByNameOrDefault(article.issueRef != null && article.issueRef.getPublication() != null? article.issueRef.getPublication().getServiceName(): null);
    }

    /**
     * Example: with the restrictionsEnabled flag off the result is false whatever else holds; with
     * the flag on and appMode enabled it is true; with the flag on and appMode off it returns the
     * user repository's isRestricted value.
     */
    public static boolean isRestrictionsEnabled() {
        if (!getExistingInstance().getAppConfiguration().featureFlags.restrictionsEnabled) {
            return false;
        }
        if (getExistingInstance().getAppConfiguration().appMode.enabled) {
            return true;
        }

        return getExistingInstance().userRepository.restrictions.isRestricted().booleanValue();
    }

    /**
     * Precondition: callbacks is non-null, as it supplies the popup source; the returned popup is
     * also kept in the popup field.
     */
    public SmartPopupWindow createPopup(Article article, SmartPopupActionsConfig config){
        if(config != null){
            // Translation stays offered only while no restriction applies.
            config.translation &= !isRestrictionsEnabled();
        }
        PopupPresenterCallbacks featureFlags = new PopupPresenterCallbacks(this, article);
        Activity activity = Router.RouterResolver.findActivity(context);
        Service service = getExistingInstance().getServiceManager().getDefaultService();
        service = resolveService(article);
        app.layout4.Issue issue = article.issueRef;

        OpenSource source = callbacks.getPopupService();
        SmartPopupWindow popup = null;
        Issue publication = null;
        // Only a null config with a publication on the issue switches to the publisher's actions,
        // its issue identity and the service it names; a given config is used as is with the
        // article's issue, which may be null.
        if (config == null && issue != null && issue.getPublication() != null) {
            publication = issue.getPublication();
            service = getExistingInstance().getServiceManager().findByNameOrDefault(publication.getServiceName());
        }

        if (publication != null) {
            popup = new SmartPopupWindow(activity, source, publication.getIssueIdentity(), service, SmartPopupActionsConfig.forPublisher(service, publication));
        } else {
            popup = new SmartPopupWindow(activity, source, issue, service, config);
        }
        popup.featureFlags = featureFlags;
        this.popup = popup;

        return popup;
    }

    /**
     * The owner's view goes away: pending popup requests are cancelled and the progress dialog closed.
     */
    public void dispose() {
        disposables.d();
        dismissProgressDialog();
    }

    public void dismissProgressDialog()
    {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so showPopup's later check builds a
            // new one.
            progressDialog = null;
        }
    }

    /**
     * Builds the bundle for the radio: from the shared object or the article when one is
     * given, otherwise from the library item, which also opens the publication in the reader.
     */
    public void openArticle(Article article) {

        Bundle bundle = new Bundle();
        Issue issue = libraryItem;
        Context appContext = context;

        // An article takes precedence over libraryItem; if both are null the bundle stays empty
        // and the radio is still opened with it.
        if (article != null) {
            Object sharedObject = callbacks.getSharedObject();
            if (sharedObject != null) {
                Log.v("ArticlePopupPresenter", "shared object: " + sharedObject);
                bundle = getExistingInstance().getRouter().
                        createSharedObjectBundle(sharedObject, article.getLeadName());
            } else {
                Log.v("ArticlePopupPresenter", "shared article: " + article);
                Router router = getExistingInstance().getRouter();
                bundle = router.createSharedObjectBundle(article, article.getLeadName());
            }
        } else if (issue != null) {
            Log.v("ArticlePopupPresenter", "libraryItem: " + issue);
            Activity activity = Router.RouterResolver.findActivity(appContext);
            // Without an activity the reader is skipped, but the issue bundle is still built and
            // the radio opened.
            if(activity != null)     {
                getExistingInstance().readerLauncher.openPublication(activity, Publication.fromDownloadItem(issue));
            }
            app.layout4.Issue identity = issue.getIssueIdentity();
            String issueName = identity.getName();
            String issueCid = identity.getCid();
            String issueDate = identity.getDateString();
            Router router = getExistingInstance().getRouter();
            // Built from the item's issue identity and the name of the service field, then given
            // the item's current page under issue_page.
            bundle = Router.Companion.createIssueBundle(issueName, issueCid, issueDate, false, service.getName());
            bundle.putInt("issue_page", issue.currentPage);
        }

        Router router = getExistingInstance().getRouter();
        router.openRadio(Router.RouterResolver.findCurrentRouterFragment(appContext), bundle, -1);
    }


    /**
     * Example: an article without issueRef gets the article-level config; one whose publication is
     * missing or not dirty goes to showStandardPopup; a dirty one uses the cached restrictions
     * file when it yields a config, and otherwise shows a progress dialog and fetches the
     * restrictions.
     */
    public void showPopup(int x, int y, View view, Article article, boolean onlyCopy) {
        disposables.d();
        dismissProgressDialog();
        app.layout4.Issue issue = article.issueRef;
        if (issue == null) {
            Service service = resolveService(article);
            SmartPopupActionsConfig config = SmartPopupActionsConfig.forArticle(service, article);
            final SmartPopupWindow popup = createPopup(article, config);
            popup.config.managePost = false;
            popup.anchorView = view;
            PageItem bundleRef = article.page;
            int pageIndex = bundleRef == null ? 0 : bundleRef.index;
            popup.showPopup(article, null, x, y, pageIndex);
            return;
        }
        if (issue.getPublication() == null || !issue.getPublication().isDirty) {
            showStandardPopup(x, y, view, article, onlyCopy);
            return;
        }
        // restrictions cached on disk by an earlier request
        File file = new File(StorageUtils.getCacheDir("restrictions"), issue.getIssueId());
        Issue publication = issue.getPublication();
        Service service = resolveService(article);
        SmartPopupActionsConfig config = null;
        try {
            // A missing file, a JSON element that gives no config, or an IOException caught below
            // all fall through to the network fetch.
            if (file.exists()) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(IoUtils.readStreamToString(new FileInputStream(file)).toString());
                if (element != null) {
                    config = SmartPopupActionsConfig.fromJson(element.getAsJsonObject(), publication, service);
                }
            }
        } catch(IOException ex) {
            t80.a_2.a(ex);
        }
        if (config != null) {
            showPopupWithOptions(article, view, x, y, config, false);
            return;
        }
        // The cancel listener, also reached by a touch outside the dialog, is a
        // CollectionCancelListener built with this presenter.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = getExistingInstance().getAppDialogs().showProgressDialog(context, getExistingInstance().appContext.getResources().getString(R.string.dlg_processing), true, null);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new CollectionCancelListener(this));
        }

        //get from api
        final s00.a_2 subscriptions = this.disposables;
        final String issueId = issue.getIssueId();
        final Issue downloadItem = issue.getPublication();
        final Service articleService = resolveService(article);

        // GET on the article's service at contentRestrictions/issues, with the issue id as the
        // issues query parameter.
        RestRequest request = new RestRequest(articleService, "contentRestrictions/issues");
        request.addQueryParam("issues", issueId);
        e10.v_2 apiCall = request.get();
        // The mapper is built with the issue id, the publication and the service of this article.
        com.google.firebase.firestore.ContentRestrictionsMapper mapper = new com.google.firebase.firestore.ContentRestrictionsMapper(issueId, downloadItem, articleService, 3);
        q00.r_2 observable = new e10.r_2<>(apiCall, mapper).i(r00.a_2.a());
        // The subscriber holds RefreshResultConsumer and FailureConsumer, both built with this
        // presenter, the article, the anchor and the tap point; only FailureConsumer also gets
        // onlyCopy.
        y00.g_2 subscriber = new y00.g_2<>(
                new RefreshResultConsumer(this, article, view, x, y ),
                new FailureConsumer(this, article, view, x, y, onlyCopy)
        );
        observable.c(subscriber);
        // Kept in disposables, the container that the next showPopup and dispose call d() on.
        subscriptions.c(subscriber);
    }

    /**
     * Passes a null config, so createPopup uses the publisher config when the issue has a
     * publication.
     */
    public void showStandardPopup(int x, int y, View view, Article article, boolean onlyCopy) {
        final AppConfig config = getExistingInstance().getAppConfiguration();
        final SmartPopupWindow popup = createPopup(article, null);
        // Repeated here because createPopup applies this check only to a non-null config.
        popup.config.translation &= !isRestrictionsEnabled();
        popup.config.textViewing = false;
        popup.config.pageViewing = config.readingSettings.isArticleToolbarPageViewButtonEnabled;
        popup.config.managePost = false;
        // Listening needs the app's listen-button setting and either no libraryItem or one that
        // supports radio.
        final boolean listening = ((libraryItem == null || libraryItem.isRadioSupported()) && config.readingSettings.isArticleToolbarListenButtonEnabled);
        popup.config.listening = listening;
        // With onlyCopy true, the listening value above stands and commenting, bookmarks and
        // general sharing keep the config's values; otherwise those three are turned off and
        // listening is recomputed from ArticleToolsBlock's availability check and the
        // publication's radio support.
        if(!onlyCopy) {
            popup.config.listening = !ArticleToolsBlock.ActionAvailability.isListenAvailable(article, popup.config, config) & listening;
            // article.issueRef must be non-null here; showPopup calls this only after checking it.
            if(article.issueRef.getPublication() != null){
                popup.config.listening &= article.issueRef.getPublication().isRadioSupported();
            }

            popup.config.commenting = false;
            popup.config.bookmarksEnabled = false;
            popup.config.generalSharing = false;
        }
        popup.anchorView = view;
        PageItem bundleRef = article.page;
        int pageIndex = bundleRef == null ? 0 : bundleRef.index;
        popup.showPopup(article, null, x, y, pageIndex);
    }

    /**
     * Builds its popup directly, not through createPopup: it uses the service field and an article
     * config for no article, attaches an EmptyDialogFragment instead of PopupPresenterCallbacks,
     * and skips the restriction check on translation.
     */
    public void showRelatedPopup(IssueFilter issue, View view) {
        SmartPopupActionsConfig actionsConfig = SmartPopupActionsConfig.forArticle(this.service, null);
        EmptyDialogFragment featureFlags = new EmptyDialogFragment();
        Activity activity = Router.RouterResolver.findActivity(context);
        Service service = getExistingInstance().getServiceManager().getDefaultService();
        service = this.service;
        OpenSource source = callbacks.getPopupService();
        SmartPopupWindow popup = new SmartPopupWindow(activity, source, null, service, actionsConfig);
        popup.featureFlags = featureFlags;
        this.popup = popup;
        popup.anchorView = view;
        popup.config.textViewing = false;
        popup.config.pageViewing = false;
        popup.config.generalSharing = true;
        // Shown for the issue filter with no article, at 0,0 and page 0.
        popup.showPopup(null, issue, 0, 0, 0);
    }

    /**
     * config must be non-null, as its listening flag is read below; being non-null, it also gets
     * createPopup's translation restriction and never the publisher switch.
     */
    public void showPopupWithOptions(Article article, View view, int x, int y, final SmartPopupActionsConfig config, boolean managePost) {
        final SmartPopupWindow popup = createPopup(article, config);
        popup.config.textViewing = false;
        popup.config.pageViewing = getExistingInstance().getAppConfiguration().readingSettings.isArticleToolbarPageViewButtonEnabled;
        popup.config.managePost = managePost;
        popup.config.listening = config.listening && getExistingInstance().getAppConfiguration().readingSettings.isArticleToolbarListenButtonEnabled;
        popup.anchorView = view;
        int pageIndex = article.page == null ? 0 : article.page.index;
        popup.showPopup(article, null, x, y, pageIndex);
    }

    /**
     * Opens the article in the reader, then the comments dialog for it on the same context,
     * passing commentId through (PopupPresenterCallbacks passes null) with a
     * CommentsOptionsClickListener built with this presenter and 2.
     */
    public void openInReader(Article article, String commentId, boolean isArticlePopup) {
        Activity activity = Router.RouterResolver.findActivity(context);
        getExistingInstance().readerLauncher.openArticle(activity, article);
        Router router = getExistingInstance().getRouter();
        router.openCommentsDialog(context, article, commentId, isArticlePopup, new CommentsOptionsClickListener(this, 2) );
    }

    /**
     * Implemented by the popup's host; PopupPresenterCallbacks forwards the popup's share, open,
     * error, related and restriction events to it, and createPopup and openArticle read
     * getPopupService and getSharedObject.
     */
    public interface ArticlePopupCallbacks {
        void onArticleShared(Article article);

        void onArticleOpened(Article article);

        void onError(String message);

        OpenSource getPopupService();

        Object getSharedObject();

        void onRelatedClicked(Article article, View anchor);

        void onRestrictionsLoaded(SearchEvent searchEvent);
    }
}
