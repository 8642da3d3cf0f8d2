/*
 * Runs one of three deferred actions chosen by kind, with the four object fields holding that
 * action's arguments. Kind 0 loads bookmark collections for a SmartPopupWindow and adds the
 * subscriber to the popup's disposables, which PopupDismissListener.onDismiss clears. Kind 1
 * forwards a WebView, a request and a response to WebViewClientImpl.l. Any other kind calls J on
 * the article field with the owner's fields a and b plus the selection and filter fields.
 */
package app.article.popup;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.bridge.SuccessHandler;

import app.layout4.Article;

import app.social.IssueFilter;

import app.collections.api.CollectionRepository;

import com.evsanor.dravino.android.core.Service;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.util.Set;

/**
 * Runs one of several deferred actions, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run. The meaning and required type of owner, article, selection and
     * filter depend on it, and a mismatch fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object owner;
    public final Object article;
    public final Object selection;
    public final Object filter;

    public DispatchRunnable(
            final Object owner,
            final Object article,
            final Object selection,
            final Object filter,
            final int kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.article = article;
        this.selection = selection;
        this.filter = filter;
    }

    @Override
    public void run() {
        WebResourceRequest request;
        switch(this.kind) {
            case 0:
                SmartPopupWindow it = (SmartPopupWindow) this.owner;
                s00.a_2 disposables = it.disposables;
                Article article = (Article) this.article;
                final Set uids = (Set) this.selection;
                final IssueFilter filter = (IssueFilter) this.filter;

                // With an article, its root display name is used to fetch that article's
                // collections. These are combined through q00.r_2.s with the cached collection
                // list and SuccessHandler(it, 5), and the result goes to
                // ShowArticleCollectionsAction with the same uids and filter.
                if (article != null) { //handles viewing article in collection
                    final CollectionRepository cacheStore = it.cacheStore;
                    final Service service = it.service;
                    final String publication = article.getRootDisplayName();

                    final q00.r_2 disposable = q00.r_2.s(CollectionRepository.fetchArticleCollections(service, publication), it.cacheStore.loadCollections(it.service), new SuccessHandler(it, 5));
                    final q00.b_2 disporsable = new z00.k_2<>(disposable).f(r00.a_2.a());

                    final ShowArticleCollectionsAction action = new ShowArticleCollectionsAction(it, article, uids, filter);
                    final y00.f_2 observer = new y00.f_2(action);

                    disporsable.a(observer);
                    // Added here so that clearing the popup's disposables also disposes the
                    // pending load.
                    disposables.add(observer);
                } else {        //for viewing bookmark collections

                    final CollectionRepository cacheStore = it.cacheStore;
                    final Service service = it.service;
                    // Without an article only the cached collections load, delivered on the
                    // scheduler from r00.a_2.a(). They go to CollectionsLoadedHandler, and errors
                    // go to w00.a_2.e.
                    final io.reactivex.Single collectionsSingle = cacheStore.loadCollections(service).observeOn(r00.a_2.a());
                    final androidx.car.app.utils.CollectionsLoadedHandler onSuccess = new androidx.car.app.utils.CollectionsLoadedHandler(it, uids, filter);
                    final w00.a_2.m_2 onError = w00.a_2.e;
                    final y00.g_2 subscriber = new y00.g_2<>(onSuccess, onError);

                    collectionsSingle.subscribe(subscriber);
                    disposables.add(subscriber);
                }

                return;
            // For this kind, article holds the WebView, selection the request and filter the
            // response.
            case 1:
                request = (WebResourceRequest) this.selection;
                final WebResourceResponse WebResourceResponse = (WebResourceResponse) this.filter;

                WebViewClientProxyApi.WebViewClientImpl.l((WebViewClientProxyApi.WebViewClientImpl) this.owner, (WebView) this.article, request, WebResourceResponse);
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                final androidx.media3.exoplayer.source.j_2.a_2 dispatcher = (androidx.media3.exoplayer.source.j_2.a_2) this.owner;
                final int windowIndex = dispatcher.a;
                final androidx.media3.exoplayer.source.i_2.b_2 periodId = dispatcher.b;

                ((androidx.media3.exoplayer.source.j_2) this.article).J(windowIndex, periodId, (androidx.media3.exoplayer.source.LoadEventInfo) this.selection, (androidx.media3.exoplayer.source.MediaLoadData) this.filter);
        }

    }
}
